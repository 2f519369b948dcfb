// Stand-in for Boxing's picker screen on this host; not the real library. The gallery is the
// device's: this lists the pictures in the device's Pictures and DCIM/Camera folders, or in video
// mode the videos in its Movies and DCIM/Camera folders.
package com.bilibili.boxing_impl.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A plain list of the device's pictures (or videos), newest first. Tapping one ends the screen
 * with RESULT_OK and that file (read with Boxing.getResult); in multi-picture mode the rows are
 * ticked and "完成" ends it with the ticked files. Back ends it with RESULT_CANCELED.
 */
public class BoxingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String mode = getIntent().getStringExtra(BoxingConfig.EXTRA_MODE);
        boolean video = BoxingConfig.Mode.VIDEO.name().equals(mode);
        boolean multi = BoxingConfig.Mode.MULTI_IMG.name().equals(mode);
        String pattern = video ? Boxing.VIDEO_FILES : ".*\\.(jpg|jpeg|png)";
        List<File> pictures = new ArrayList<>();
        for (File dir : new File[]{Environment.getExternalStoragePublicDirectory(video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES),
                new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera")}) {
            File[] files = dir.listFiles((d, name) -> name.toLowerCase().matches(pattern));
            if (files != null) pictures.addAll(Arrays.asList(files));
        }
        pictures.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        List<String> names = new ArrayList<>();
        for (File f : pictures) names.add(f.getName());

        ListView list = new ListView(this);
        if (!multi) {
            list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
            list.setOnItemClickListener((parent, view, position, id) -> {
                ArrayList<String> picked = new ArrayList<>();
                picked.add(pictures.get(position).getPath());
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(Boxing.EXTRA_RESULT, picked));
                finish();
            });
            setContentView(list);
            return;
        }
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(v -> {
            ArrayList<String> picked = new ArrayList<>();
            SparseBooleanArray checked = list.getCheckedItemPositions();
            for (int i = 0; i < pictures.size(); i++) {
                if (checked.get(i)) picked.add(pictures.get(i).getPath());
            }
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(Boxing.EXTRA_RESULT, picked));
            finish();
        });
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        page.addView(done, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(page);
    }
}

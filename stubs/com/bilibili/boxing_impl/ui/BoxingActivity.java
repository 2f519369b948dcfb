// Stand-in for Boxing's picker screen on this host; not the real library. The gallery is the
// device's: this lists the pictures in the device's Pictures and DCIM/Camera folders.
package com.bilibili.boxing_impl.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bilibili.boxing.Boxing;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A plain list of the device's pictures, newest first; tapping one ends the screen with RESULT_OK
 * and that file (read with Boxing.getResult). Back ends it with RESULT_CANCELED.
 */
public class BoxingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<File> pictures = new ArrayList<>();
        for (File dir : new File[]{Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera")}) {
            File[] files = dir.listFiles((d, name) -> name.toLowerCase().matches(".*\\.(jpg|jpeg|png)"));
            if (files != null) pictures.addAll(Arrays.asList(files));
        }
        pictures.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        List<String> names = new ArrayList<>();
        for (File f : pictures) names.add(f.getName());

        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<String> picked = new ArrayList<>();
            picked.add(pictures.get(position).getPath());
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(Boxing.EXTRA_RESULT, picked));
            finish();
        });
        setContentView(list);
    }
}

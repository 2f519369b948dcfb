// Stand-in for Boxing's picker screen (com.bilibili.boxing_impl) on this JVM host (Robolectric); not the real library.
package com.bilibili.boxing_impl.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.bilibili.boxing.Boxing;

/**
 * The device's gallery, which this host does not have: a plain screen saying so. Leaving it
 * answers RESULT_CANCELED; a picker that picked answers RESULT_OK with Boxing.EXTRA_RESULT.
 */
public class BoxingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("VIDEO".equals(getIntent().getStringExtra(Boxing.EXTRA_MODE)) ? "本机没有可选的视频" : "本机没有可选的图片");
        text.setOnClickListener(v -> finish());
        setContentView(text);
        setResult(RESULT_CANCELED);
    }
}

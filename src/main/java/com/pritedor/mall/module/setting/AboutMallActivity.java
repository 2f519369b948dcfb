package com.pritedor.mall.module.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.pritedor.mall.R;
import com.pritedor.mall.base.BaseAppActivity;

/**
 * About the mall: the app's name, its version and what it is for.
 */
public class AboutMallActivity extends BaseAppActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_mall);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        // The version the app sends as Client-Version and shows in the settings.
        ((TextView) findViewById(R.id.version)).setText("版本 1.0");
    }
}

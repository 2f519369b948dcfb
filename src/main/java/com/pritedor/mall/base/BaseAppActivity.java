package com.pritedor.mall.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the plain AppCompat screens.
 */
public class BaseAppActivity extends AppCompatActivity {
}

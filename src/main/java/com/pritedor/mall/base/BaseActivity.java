package com.pritedor.mall.base;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Base of the screens that host Fragmentation fragments.
 */
public class BaseActivity extends SupportActivity {
}

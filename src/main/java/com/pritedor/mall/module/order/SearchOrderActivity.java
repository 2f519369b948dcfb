/*
 * Hosts one order list in search mode, chosen by the "type" extra: 1 for the user's own orders, 2
 * for team orders. The search button forwards a trimmed keyword to that fragment. Any other type
 * leaves fragment null, so nothing is loaded and search does nothing.
 */
package com.pritedor.mall.module.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pritedor.mall.R;
import com.pritedor.mall.base.BaseActivity;
import com.pritedor.mall.base.BaseFragment;
import com.pritedor.mall.module.order.fragment.MineOrderFragment;
import com.pritedor.mall.module.order.fragment.TeamOrderFragment;

/**
 * 订单搜索页面
 **/
public class SearchOrderActivity extends BaseActivity {

    @BindView(R.id.edit_key)
    EditText editKey;
    private int type;
    /**
     * Kept after loading so that search() passes keywords to the same instance that is on screen.
     */
    private BaseFragment fragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_order);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 0);
        }
        if (type == 1) {//我的订单
            fragment = MineOrderFragment.newInstance(0, true);
        } else if (type == 2) {//团队订单
            fragment = TeamOrderFragment.newInstance(0, true);
        }
        if (fragment == null) {
            return;
        }
        loadRootFragment(R.id.fragment_container, fragment);
    }

    @OnClick(R.id.search)
    void search() {
        String key = editKey.getText().toString().trim();
        // Empty or whitespace-only input is ignored and never forwarded.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (fragment == null) {
            return;
        }
        fragment.setKeyword(key);
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }
}

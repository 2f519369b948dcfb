package com.pritedor.mall.module.cloud;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.pritedor.mall.R;
import com.pritedor.mall.base.BaseActivity;
import com.pritedor.mall.module.cloud.fragment.MyCloudHouseApplyFragment;
import com.pritedor.mall.module.cloud.fragment.MyCloudHouseProductFragment;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * My cloud warehouse: the stock tab and the move-application tab, both kept in one container and
 * switched with show/hide; the title bar opens the month-by-month stock record. Results of the
 * screens the tabs start (the move application's 1024) reach them through the FragmentActivity's
 * own onActivityResult.
 */
public class MyCloudHouseActivity extends BaseActivity {

    private ISupportFragment[] fragments;
    private View[] tabs;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cloud_house);

        MyCloudHouseProductFragment productFragment = findFragment(MyCloudHouseProductFragment.class);
        if (productFragment == null) {
            fragments = new ISupportFragment[]{MyCloudHouseProductFragment.newInstance(), MyCloudHouseApplyFragment.newInstance()};
            loadMultipleRootFragment(R.id.container, 0, fragments);
        } else {
            fragments = new ISupportFragment[]{productFragment, findFragment(MyCloudHouseApplyFragment.class)};
        }
        tabs = new View[]{findViewById(R.id.tab_product), findViewById(R.id.tab_apply)};
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(v -> select(index));
        }
        tabs[0].setSelected(true);

        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.detail).setOnClickListener(v -> startActivity(new Intent(this, MyCloudHouseDetailActivity.class)));
    }

    private void select(int index) {
        showHideFragment(fragments[index]);
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
    }
}

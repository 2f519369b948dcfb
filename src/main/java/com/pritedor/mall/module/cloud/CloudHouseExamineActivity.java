/*
 * Builds or recovers two fragments in one container and switches between them with two tab views,
 * keeping exactly one tab selected. On a fresh start both fragments are created and loaded with
 * the first one shown. After a restore the fragment manager already holds them, so they are looked
 * up instead of being made again, which would stack duplicates.
 */
package com.pritedor.mall.module.cloud;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.pritedor.mall.R;
import com.pritedor.mall.base.BaseActivity;
import com.pritedor.mall.module.cloud.fragment.ExamineDetailFragment;
import com.pritedor.mall.module.cloud.fragment.SendProductExamineFragment;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * Cloud shipping for the shipper: the open requests addressed to me and the handled ones, both
 * kept in one container and switched with show/hide.
 */
public class CloudHouseExamineActivity extends BaseActivity {

    private ISupportFragment[] fragments;
    private View[] tabs;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_house_examine);

        // A non-null result means the activity is being recreated and its fragments survived in
        // the fragment manager.
        SendProductExamineFragment sendFragment = findFragment(SendProductExamineFragment.class);
        if (sendFragment == null) {
            fragments = new ISupportFragment[]{SendProductExamineFragment.newInstance(), ExamineDetailFragment.newInstance()};
            loadMultipleRootFragment(R.id.container, 0, fragments);
        } else {
            fragments = new ISupportFragment[]{sendFragment, findFragment(ExamineDetailFragment.class)};
        }
        tabs = new View[]{findViewById(R.id.tab_send), findViewById(R.id.tab_examine)};
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(v -> select(index));
        }
        tabs[0].setSelected(true);

        findViewById(R.id.back).setOnClickListener(v -> finish());
    }

    private void select(int index) {
        // With no fragment named to hide, Fragmentation hides the other loaded fragments, so only
        // fragments[index] stays visible.
        showHideFragment(fragments[index]);
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
    }
}

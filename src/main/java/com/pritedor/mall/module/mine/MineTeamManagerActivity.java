/*
 * Team management screen with two pages of MineTeammatesFragment in a ViewPager, one page per tab.
 * The launching intent supplies the title, a downLevel flag and a down_user_id. When downLevel is
 * set, both pages are built with that user ID. A close button is shown when the intent asks for it
 * ("close", as the Mine menu does) or, without that, when downLevel is set. Back and close both
 * finish the activity.
 */
package com.pritedor.mall.module.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pritedor.mall.R;
import com.pritedor.mall.base.BaseActivity;
import com.pritedor.mall.module.mine.fragment.MineTeammatesFragment;

import java.util.ArrayList;

public class MineTeamManagerActivity extends BaseActivity {
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.close)
    TextView close;

    /**
     * Pages are created once in onCreate and served by PagerAdapter by index.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    private boolean downLevel = false;
    private int down_user_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_team_manager);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        if (null != intent) {
            String mTitle = intent.getStringExtra("title");
            downLevel = intent.getBooleanExtra("downLevel", false);
            // A missing down_user_id defaults to 0.
            down_user_id = intent.getIntExtra("down_user_id",0);
            title.setText(mTitle);
            close.setVisibility(intent.getBooleanExtra("close", downLevel) ? View.VISIBLE : View.GONE);
        }

        // Page 0 and page 1 differ only in their first argument; the tab labels set below depend
        // on this order.
        if (downLevel) {
            fragments.add(MineTeammatesFragment.newInstance(0, downLevel, down_user_id));
            fragments.add(MineTeammatesFragment.newInstance(1, downLevel, down_user_id));
        } else {
            fragments.add(MineTeammatesFragment.newInstance(0, downLevel));
            fragments.add(MineTeammatesFragment.newInstance(1, downLevel));
        }

        PagerAdapter pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // setupWithViewPager rebuilds the tab list from the adapter's page count, so the tabs
        // added here are replaced. The labels are set after it because the adapter supplies no
        // page titles.
        for (int i = 0; i < 2; i++) {
            tabLayout.addTab(tabLayout.newTab());
        }
        tabLayout.setupWithViewPager(viewPager);

        // getTabAt(1) needs at least two pages from the adapter, or it returns null.
        tabLayout.getTabAt(0).setText("团队成员");
        tabLayout.getTabAt(1).setText("待授权");
    }

    /**
     * Both back and close simply finish; the clicked view is not inspected.
     */
    @OnClick({R.id.back, R.id.close})
    public void onViewClicked(View view) {
        finish();
    }

    /**
     * Serves the prebuilt fragments list, and getCount follows its size.
     */
    class PagerAdapter extends FragmentPagerAdapter {
        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}

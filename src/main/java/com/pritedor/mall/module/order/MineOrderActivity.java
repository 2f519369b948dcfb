/*
 * Shows the user's orders as five swipeable pages under a tab strip. Each page is a
 * MineOrderFragment created with an index from 0 to 4. onCreate fills the fragment list first,
 * because the inner PagerAdapter reads that list for both its page count and its pages. It then
 * links the tabs to the pager, labels them, and opens the page named by the "selectTitle" extra.
 * The search button opens SearchOrderActivity in its my-orders mode.
 */
package com.pritedor.mall.module.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pritedor.mall.R;
import com.pritedor.mall.base.BaseActivity;
import com.pritedor.mall.module.order.fragment.MineOrderFragment;

import java.util.ArrayList;

/**
 * 我的订单
 */
public class MineOrderActivity extends BaseActivity {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Index of the page to open first, taken from the "selectTitle" extra; it stays 0 when the
     * intent is absent or lacks the extra.
     */
    private int selectTitle = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_order);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            selectTitle = intent.getIntExtra("selectTitle", 0);
        }
        fragments.add(MineOrderFragment.newInstance(0));
        fragments.add(MineOrderFragment.newInstance(1));
        fragments.add(MineOrderFragment.newInstance(2));
        fragments.add(MineOrderFragment.newInstance(3));
        fragments.add(MineOrderFragment.newInstance(4));
        PagerAdapter pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // A limit of 4 keeps all four other pages alive beside the current one, so none of the
        // five fragments is torn down while swiping.
        viewPager.setOffscreenPageLimit(4);
        for (int i = 0; i < 5; i++) {
            tabLayout.addTab(tabLayout.newTab());
        }
        // setupWithViewPager rebuilds the tab list from the adapter, one tab per page, so the
        // labels below must be set after this call; the adapter supplies no page titles of its
        // own.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(0).setText("全部");
        tabLayout.getTabAt(1).setText("待付款");
        tabLayout.getTabAt(2).setText("待发货");
        tabLayout.getTabAt(3).setText("待收货");
        tabLayout.getTabAt(4).setText("已完成");
        // ViewPager clamps an out-of-range index, so an extra of 7 lands on page 4 and a negative
        // one on page 0.
        viewPager.setCurrentItem(selectTitle, true);
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    @OnClick(R.id.search)
    void search() {
        Intent intent = new Intent(this, SearchOrderActivity.class);
        // Type 1 makes SearchOrderActivity host a MineOrderFragment rather than a team-order
        // fragment.
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    /**
     * Serves the activity's fragment list by position, so the page count is the list size, 5; the
     * list must be filled before the adapter is attached.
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

/*
 * Shows team orders on five swipeable pages, each a TeamOrderFragment created with its index 0 to
 * 4, plus back and search buttons. onCreate fills the fragment list first, then attaches the
 * adapter that serves pages from that list, then builds and labels the tabs, so the list must be
 * complete before the ViewPager asks for items.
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
import com.pritedor.mall.module.order.fragment.TeamOrderFragment;

import java.util.ArrayList;

public class TeamOrderActivity extends BaseActivity {

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Holds the pages in tab order; the inner adapter reads this list directly, so its size is the
     * page count.
     */
    private ArrayList<Fragment> fragments=new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_order);
        ButterKnife.bind(this);

        fragments.add(TeamOrderFragment.newInstance(0));
        fragments.add(TeamOrderFragment.newInstance(1));
        fragments.add(TeamOrderFragment.newInstance(2));
        fragments.add(TeamOrderFragment.newInstance(3));
        fragments.add(TeamOrderFragment.newInstance(4));
        PagerAdapter adapter=new PagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // A limit of 5 covers every other page, so all five fragments stay alive while swiping.
        viewPager.setOffscreenPageLimit(5);

        for (int i=0;i<5;i++){
            tabLayout.addTab(tabLayout.newTab());
        }
        // setupWithViewPager replaces the tabs with ones built from the adapter, which supplies no
        // titles, so the labels can only be set after this call.
        tabLayout.setupWithViewPager(viewPager);
        // Label positions must match the newInstance indices above; reordering one list without
        // the other mislabels pages.
        tabLayout.getTabAt(0).setText("全部");
        tabLayout.getTabAt(1).setText("待确认");
        tabLayout.getTabAt(2).setText("待发货");
        tabLayout.getTabAt(3).setText("上级&云仓");
        tabLayout.getTabAt(4).setText("已发货");
    }

    @OnClick(R.id.back)
    void back(){
        finish();
    }

    @OnClick(R.id.search)
    void search(){
        Intent intent = new Intent(this, SearchOrderActivity.class);
        intent.putExtra("type", 2);
        startActivity(intent);
    }

    class PagerAdapter extends FragmentPagerAdapter{


        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance rather than creating a new one, so each position
            // always maps to the same fragment object.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}

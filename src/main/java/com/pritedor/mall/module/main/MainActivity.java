/*
 * Keeps four tab fragments in one container and tracks the visible one in current, which drives
 * both the show/hide switch and the bottom bar's icons and title selection. After a restore the
 * fragments are found again, and current is recovered from the one that is not hidden. The
 * activity is registered on EventBus from onCreate until onDestroy, and any ISupportFragment
 * posted there is started over the tabs.
 */
package com.pritedor.mall.module.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritedor.mall.R;
import com.pritedor.mall.base.BaseActivity;
import com.pritedor.mall.module.community.CommunityFragment;
import com.pritedor.mall.module.mall.MallFragment;
import com.pritedor.mall.module.mine.MineFragment;
import com.pritedor.mall.utils.Formatter;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The launcher: hosts the Home, Mall, Community and Mine tabs in one container, shown one at a
 * time from the bottom bar (icons from Formatter.formatTabIcon), and starts the fragments the tabs
 * post on EventBus (the Mine tab's settings).
 */
public class MainActivity extends BaseActivity {

    /**
     * Indexes match the bottom bar's child order, which select and showTabs both rely on.
     */
    private final SupportFragment[] fragments = new SupportFragment[4];
    private ViewGroup bottomBar;
    /**
     * Starts at 0, the fragment loadMultipleRootFragment shows first.
     */
    private int current;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        SupportFragment home = findFragment(MainFragment.class);
        if (home == null) {
            fragments[0] = MainFragment.newInstance();
            fragments[1] = MallFragment.newInstance();
            fragments[2] = CommunityFragment.newInstance();
            fragments[3] = MineFragment.newInstance();
            loadMultipleRootFragment(R.id.fl_container, 0, fragments);
        } else {
            fragments[0] = home;
            fragments[1] = findFragment(MallFragment.class);
            fragments[2] = findFragment(CommunityFragment.class);
            fragments[3] = findFragment(MineFragment.class);
            // Null slots are skipped; if several fragments were visible, the last one wins.
            for (int i = 0; i < fragments.length; i++) {
                if (fragments[i] != null && !fragments[i].isHidden()) current = i;
            }
        }

        // titles[i] is read for each bar child, so the array needs at least as many entries as the
        // bar has children.
        String[] titles = getResources().getStringArray(R.array.main_tabs);
        bottomBar = findViewById(R.id.bottom_bar);
        for (int i = 0; i < bottomBar.getChildCount(); i++) {
            final int position = i;
            View tab = bottomBar.getChildAt(i);
            ((TextView) tab.findViewById(R.id.tab_title)).setText(titles[i]);
            tab.setOnClickListener(v -> select(position));
        }
        showTabs();
        EventBus.getDefault().register(this);
    }

    private void select(int position) {
        // Tapping the visible tab changes nothing, which also avoids showing and hiding the same
        // fragment.
        if (position == current) return;
        showHideFragment(fragments[position], fragments[current]);
        current = position;
        showTabs();
    }

    private void showTabs() {
        for (int i = 0; i < bottomBar.getChildCount(); i++) {
            View tab = bottomBar.getChildAt(i);
            ((ImageView) tab.findViewById(R.id.tab_icon)).setImageResource(Formatter.formatTabIcon(i, i == current));
            tab.findViewById(R.id.tab_title).setSelected(i == current);
        }
    }

    /**
     * A tab posts the fragment it opens over the tabs (MineFragment posts MineSettingFragment).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartFragment(ISupportFragment fragment) {
        start(fragment);
    }

    @Override
    protected void onDestroy() {
        // After this, no posted fragment reaches the activity while it is being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

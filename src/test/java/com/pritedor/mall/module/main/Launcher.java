package com.pritedor.mall.module.main;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pritedor.mall.R;
import com.pritedor.mall.TestBackend;
import com.youth.banner.Banner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static com.pritedor.mall.module.placeorder.Screens.click;

/** The app as the launcher starts it, for the tests of its tabs. */
final class Launcher {

    private static final List<ActivityController<MainActivity>> started = new ArrayList<>();

    static MainActivity launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(controller);
        TestBackend.settle();
        return controller.get();
    }

    /** Closes the launched apps, so their tabs leave EventBus. */
    static void closeAll() {
        for (ActivityController<MainActivity> c : started) c.pause().stop().destroy();
        started.clear();
    }

    /** Taps a tab of the bottom bar (0 home, 1 mall, 2 community, 3 mine). */
    static void tab(MainActivity app, int position) {
        click(((ViewGroup) app.findViewById(R.id.bottom_bar)).getChildAt(position));
        TestBackend.settle();
    }

    static RecyclerView list(Fragment tab, int id) {
        return tab.getView().findViewById(id);
    }

    /** Taps page {@code page} of a banner. */
    static void clickBanner(Banner banner, int page) {
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        click((View) pager.getAdapter().instantiateItem(pager, page));
    }

    /** Pulls the list down, as a finger does, and waits for the reload. */
    static void pull(SwipeRefreshLayout layout) {
        try {
            Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        TestBackend.settle();
    }
}

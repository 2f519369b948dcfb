/*
 * Checks the mall tab after an agent login: its category tabs, how each product row shows its
 * prices, and that picking a category filters the list and a pull-to-refresh keeps that filter. It
 * also checks that a product row opens its detail screen with that product's extras, and that the
 * search button opens the search screen. Every test starts the backend and logs in before
 * launching, and Launcher.closeAll closes the app afterwards.
 */
package com.pritedor.mall.module.main;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pritedor.mall.R;
import com.pritedor.mall.TestBackend;
import com.pritedor.mall.module.mall.MallFragment;
import com.pritedor.mall.module.product.ProductDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.pritedor.mall.module.main.Launcher.launch;
import static com.pritedor.mall.module.main.Launcher.list;
import static com.pritedor.mall.module.main.Launcher.pull;
import static com.pritedor.mall.module.main.Launcher.tab;
import static com.pritedor.mall.module.placeorder.Screens.click;
import static com.pritedor.mall.module.placeorder.Screens.loginAs;
import static com.pritedor.mall.module.placeorder.Screens.row;
import static com.pritedor.mall.module.placeorder.Screens.started;
import static com.pritedor.mall.module.placeorder.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Mall tab: categories and their products. */
@RunWith(RobolectricTestRunner.class)
public class MallTabTest {

    @Before
    public void setUp() {
        TestBackend.start();
        // Logging in here, before any launch, keeps the launch from starting the login screen.
        loginAs(TestBackend.AGENT, TestBackend.AGENT_PASSWORD);
    }

    @After
    public void tearDown() {
        Launcher.closeAll();
    }

    @Test
    public void categoriesListTheirProductsWithTheirPrices() {
        MainActivity app = launch();
        tab(app, 1);
        View mall = app.findFragment(MallFragment.class).getView();
        TabLayout tabs = mall.findViewById(R.id.tab_layout);
        RecyclerView products = list(app.findFragment(MallFragment.class), R.id.recyclerView);
        // There are four categories; the first, 全部, starts selected and lists all 8 products.
        assertEquals(4, tabs.getTabCount());
        assertEquals("全部", text(tabs.getTabAt(0).getCustomView(), R.id.title));
        assertTrue(tabs.getTabAt(0).getCustomView().findViewById(R.id.title).isSelected());
        assertEquals(8, products.getAdapter().getItemCount());
        // Row 0 shows both a single and a box price, each with its own unit label.
        View wine = row(products, 0);
        assertEquals("示例红酒 750ml", text(wine, R.id.title));
        assertEquals("每瓶价", text(wine, R.id.single_rate));
        assertEquals("¥128", text(wine, R.id.single_price));
        assertEquals("整箱价(6瓶）", text(wine, R.id.box_rate));
        assertEquals("¥720", text(wine, R.id.box_price));
        // Rows 2 and 4 hide single_container and show only a box price, each with its own unit
        // label.
        View tea = row(products, 2);
        assertEquals(View.GONE, tea.findViewById(R.id.single_container).getVisibility());
        assertEquals("每罐价", text(tea, R.id.box_rate));
        assertEquals("¥98", text(tea, R.id.box_price));
        View gift = row(products, 4);
        assertEquals(View.GONE, gift.findViewById(R.id.single_container).getVisibility());
        assertEquals("整盒价(1盒）", text(gift, R.id.box_rate));
        assertEquals("¥399", text(gift, R.id.box_price));

        // Child 0 of the TabLayout holds the tab views, so its child 2 is the third category;
        // settling lets the filtered list load.
        click(((ViewGroup) tabs.getChildAt(0)).getChildAt(2));
        TestBackend.settle();
        assertTrue(tabs.getTabAt(2).getCustomView().findViewById(R.id.title).isSelected());
        assertFalse(tabs.getTabAt(0).getCustomView().findViewById(R.id.title).isSelected());
        // Category 2 has two products, and row 1 is the tea checked below.
        assertEquals(2, products.getAdapter().getItemCount());
        assertEquals("陈年普洱 357g", text(row(products, 1), R.id.title));
        SwipeRefreshLayout refresh = mall.findViewById(R.id.refreshLayout);
        // pull fires the refresh listener directly and settles; afterwards the spinner is off and
        // the list still holds the category's 2 products, not all 8.
        pull(refresh);
        assertFalse(refresh.isRefreshing());
        assertEquals(2, products.getAdapter().getItemCount());

        // The detail intent carries that product's id 104 and its title and description, taken
        // from the filtered list.
        click(row(products, 1));
        Intent detail = started(app);
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(104, detail.getIntExtra("id", 0));
        assertEquals("陈年普洱 357g", detail.getStringExtra("title"));
        assertEquals("十年陈放，饼茶", detail.getStringExtra("desc"));
        click(mall.findViewById(R.id.search));
        assertEquals(MainSearchActivity.class.getName(), started(app).getComponent().getClassName());
    }
}

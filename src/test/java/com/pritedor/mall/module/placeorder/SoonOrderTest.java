/*
 * Drives the visitor and agent quick-order screens against the test backend and checks what they
 * hand to the order screen. Each test signs in with loginAs, which wipes the stored account first,
 * opens the screen and waits for six product rows. It then taps rows and counters through the
 * Screens helpers and reads the result from the latest toast or from the intent the screen
 * started. Products reach ConfirmOrderActivity as a DetailProduct list under the productList
 * extra.
 */
package com.pritedor.mall.module.placeorder;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pritedor.mall.R;
import com.pritedor.mall.TestBackend;
import com.pritedor.mall.modle.entry.DetailProduct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.pritedor.mall.module.placeorder.Screens.click;
import static com.pritedor.mall.module.placeorder.Screens.loginAs;
import static com.pritedor.mall.module.placeorder.Screens.open;
import static com.pritedor.mall.module.placeorder.Screens.row;
import static com.pritedor.mall.module.placeorder.Screens.started;
import static com.pritedor.mall.module.placeorder.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Screens.click idles the simulated main looper after each tap, so the effect of a tap is visible
 * on the next line.
 */
@RunWith(RobolectricTestRunner.class)
public class SoonOrderTest {

    @Before
    public void setUp() {
        // Runs before each test, ahead of loginAs, which signs in through TestBackend.
        TestBackend.start();
    }

    @Test
    public void visitorOrdersTheChosenQuantityAndNothingChosenIsRefused() {
        loginAs(TestBackend.VISITOR, TestBackend.VISITOR_PASSWORD);
        SoonOrderVisitorActivity screen = open(SoonOrderVisitorActivity.class, null);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The list fills asynchronously, so rows are read only once all six products are in; row()
        // lays the list out so the wanted row has a view holder.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 6);
        assertEquals("示例红酒 750ml", text(row(list, 0), R.id.name));

        // Selecting the row without a quantity is not enough: pay shows the choose-a-product
        // toast, and started() returns null because no activity was launched.
        click(row(list, 0));
        click(screen, R.id.pay);
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        assertNull(started(screen));

        // Two taps of + give quantity 2, so the total is 2 x 720 = 1440.
        click(row(list, 0).findViewById(R.id.add));
        click(row(list, 0).findViewById(R.id.add));
        // a visitor pays the market price, 720 a box
        assertEquals("需要支付：¥1440", text(screen, R.id.pay_money));
        click(screen, R.id.pay);
        Intent intent = started(screen);
        assertEquals(ConfirmOrderActivity.class.getName(), intent.getComponent().getClassName());
        // Only product 101 is sent, with actualNum 2; the box price is compared with delta 0, so
        // it must be exactly 720.
        ArrayList<DetailProduct> products = (ArrayList<DetailProduct>) intent.getSerializableExtra("productList");
        assertEquals(1, products.size());
        assertEquals(101, products.get(0).getProduct_id());
        assertEquals(2, products.get(0).actualNum);
        assertEquals(720, products.get(0).getBoxPrice(), 0);
    }

    @Test
    public void agentSelectsAllAndOrdersOnlyRowsWithAQuantity() {
        loginAs(TestBackend.AGENT, TestBackend.AGENT_PASSWORD);
        SoonOrderAgentActivity screen = open(SoonOrderAgentActivity.class, null);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 6);
        // Select-all ticks every row, yet only rows with a quantity are ordered; row 1 gets a
        // cloud tap, a sent tap and a cloud tap, so 1 sent and 2 cloud.
        click(screen, R.id.add_all);
        click(row(list, 1).findViewById(R.id.add_air));
        click(row(list, 1).findViewById(R.id.add));
        click(row(list, 1).findViewById(R.id.add_air));
        // 960 a box for the agent: 1 sent + 2 into the cloud
        assertEquals("需要支付：¥2880", text(screen, R.id.pay_money));
        // After its cloud taps, row 1 must show its cloud counter.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.number_air).getVisibility());

        click(screen, R.id.pay);
        // Of six selected rows only product 102 is sent, carrying actualNum 1 and airNum 2, which
        // matches the 3 x 960 = 2880 total.
        ArrayList<DetailProduct> products = (ArrayList<DetailProduct>) started(screen).getSerializableExtra("productList");
        assertEquals(1, products.size());
        assertEquals(102, products.get(0).getProduct_id());
        assertEquals(1, products.get(0).actualNum);
        assertEquals(2, products.get(0).airNum);
    }
}

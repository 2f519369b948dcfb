/*
 * Robolectric tests for paying the extra fee when goods leave the agent's cloud stock: shipping
 * some out, which costs postage, and exchanging some for other goods, which costs the price
 * difference. Each test logs in as the agent against the test backend, builds the intent an
 * earlier screen would pass, and opens the pay screen with it. It pays first from the balance,
 * then offline on a fresh screen. Balance and stock are read back from the backend after each
 * payment, so the two payments run in order and the second sees the effects of the first.
 */
package com.pritedor.mall.module.placeorder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pritedor.mall.R;
import com.pritedor.mall.TestBackend;
import com.pritedor.mall.modle.api.CloudAPI;
import com.pritedor.mall.modle.entry.Account;
import com.pritedor.mall.modle.entry.CloudProduct;
import com.pritedor.mall.modle.entry.SoonProduct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import static com.pritedor.mall.module.placeorder.Screens.click;
import static com.pritedor.mall.module.placeorder.Screens.loginAs;
import static com.pritedor.mall.module.placeorder.Screens.open;
import static com.pritedor.mall.module.placeorder.Screens.started;
import static com.pritedor.mall.module.placeorder.Screens.text;
import static com.pritedor.mall.module.placeorder.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CloudFeeTest {

    /**
     * Every test starts with a running backend and the agent logged in, because the cloud stock
     * lookups below need a session.
     */
    @Before
    public void setUp() {
        TestBackend.start();
        loginAs(TestBackend.AGENT, TestBackend.AGENT_PASSWORD);
    }

    /** The agent's cloud stock of one product and unit, as the cloud screens have it. */
    private static CloudProduct stock(int goodsId, int unit) {
        AtomicReference<ArrayList<CloudProduct>> list = new AtomicReference<>();
        CloudAPI.cloudProductList().subscribe(list::set);
        TestBackend.waitFor(() -> list.get() != null);
        for (CloudProduct p : list.get()) {
            if (p.getGoods_id() == goodsId && p.getUnit() == unit) return p;
        }
        throw new AssertionError("no stock of " + goodsId);
    }

    /**
     * A payment attempt is finished once the result panel shows, so tests wait for it before
     * reading the balance or stock.
     */
    private static void waitForResult(Activity screen) {
        TestBackend.waitFor(() -> screen.findViewById(R.id.ok_container).getVisibility() == View.VISIBLE);
    }

    @Test
    public void shippingOutOfTheCloudPaysThePostageFromTheBalanceOrOffline() {
        CloudProduct wine = stock(101, 1);
        // The cloud holds 8 units of this product before shipping.
        assertEquals(8, wine.getYun_size());
        wine.setSendSize(2);
        ArrayList<CloudProduct> products = new ArrayList<>();
        products.add(wine);
        // The handler screen is fed the chosen stock list, as the cloud stock screen would hand it
        // over.
        HandlerProductActivity handler = open(HandlerProductActivity.class, new Intent().putExtra("product", products));
        waitForText(handler, R.id.post_fee, "+ ¥12");
        assertEquals("李明   13800000002", text(handler, R.id.name_phone));
        assertEquals("x 2", text(handler.findViewById(R.id.product_container), R.id.size));

        click(handler, R.id.pay);
        Intent payIntent = started(handler);
        PayPostFeeActivity screen = open(PayPostFeeActivity.class, payIntent);
        assertEquals("¥12", text(screen, R.id.pay_money));
        assertEquals("余额支付12元", text(screen, R.id.pay));
        click(screen, R.id.pay);
        waitForResult(screen);
        assertEquals("拨仓成功", text(screen, R.id.title));
        assertEquals("拨仓成功", ShadowToast.getTextOfLatestToast());
        assertTrue(text(screen, R.id.order_sn).startsWith("订单编号：YC"));
        // 5000 balance minus 12 postage leaves 4988, and stock drops from 8 to 6 by the two units
        // sent.
        assertEquals(4988, Account.user().getMoney(), 0.001);
        assertEquals(6, stock(101, 1).getYun_size());

        // The same pay intent on a fresh screen ships two more units; paid offline, the balance
        // stays at 4988 while stock goes from 6 to 4.
        PayPostFeeActivity offline = open(PayPostFeeActivity.class, payIntent);
        click(offline, R.id.offline_container);
        assertEquals("线下汇款12元", text(offline, R.id.pay));
        click(offline, R.id.pay);
        waitForResult(offline);
        assertEquals("交易方式：线下汇款", text(offline, R.id.pay_type));
        assertEquals(4988, Account.user().getMoney(), 0.001);
        assertEquals(4, stock(101, 1).getYun_size());

        click(screen, R.id.close);
        // The pay screen's result is handed back to the handler, which must then finish itself.
        shadowOf(handler).receiveResult(payIntent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertTrue(handler.isFinishing());
    }

    @Test
    public void anExchangePaysTheDifferenceFromTheBalanceOrOffline() {
        CloudProduct given = stock(102, 2);
        given.setSendSize(2);
        AtomicReference<ArrayList<SoonProduct>> exchangeable = new AtomicReference<>();
        CloudAPI.changeProductList().subscribe(exchangeable::set);
        TestBackend.waitFor(() -> exchangeable.get() != null);
        // The second entry of the exchangeable list is the wanted product, and one unit of it is
        // taken.
        SoonProduct wanted = exchangeable.get().get(1);
        wanted.setSendSize(1);
        ArrayList<SoonProduct> yunProducts = new ArrayList<>();
        yunProducts.add(wanted);
        ArrayList<CloudProduct> selectProducts = new ArrayList<>();
        selectProducts.add(given);
        // as ChangeProductNextActivity works them out: 960 wanted − 2 × 168 given
        double change = wanted.getPrice() * wanted.getSendSize();
        double credit = given.getPrice() * given.getSendSize();
        Intent intent = new Intent().putExtra("yunProducts", yunProducts).putExtra("selectProducts", selectProducts)
                .putExtra("exchangePrice", change - credit).putExtra("total", change);

        PayChangeFeeActivity screen = open(PayChangeFeeActivity.class, intent);
        // 960 × 1 − 168 × 2 = 624, shown as the amount to pay.
        assertEquals("¥624", text(screen, R.id.pay_money));
        assertEquals("可用余额5000元", text(screen, R.id.useful_money));
        click(screen, R.id.pay);
        waitForResult(screen);
        assertEquals("提交成功", text(screen, R.id.title));
        // 5000 − 624 = 4376.
        assertEquals(4376, Account.user().getMoney(), 0.001);
        assertEquals(8, stock(102, 2).getYun_size());
        click(screen, R.id.close);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        PayChangeFeeActivity offline = open(PayChangeFeeActivity.class, intent);
        click(offline, R.id.offline_container);
        click(offline, R.id.pay);
        waitForResult(offline);
        assertEquals("交易方式：线下汇款", text(offline, R.id.pay_type));
        // Paying the same exchange offline leaves the balance at 4376.
        assertEquals(4376, Account.user().getMoney(), 0.001);
    }
}

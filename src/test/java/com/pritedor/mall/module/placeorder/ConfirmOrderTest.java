/*
 * Robolectric test of the order confirmation screen. It checks the postage and the amount to pay
 * for a cart checkout, and how both change when another address or self-pickup is chosen and when
 * points are spent. It also checks what the screen passes on to the pay screen. Address choice is
 * simulated by handing the screen a result that carries an address from the backend's list. The
 * backend is settled after each choice so that late postage replies cannot change the totals being
 * checked, and a second login without any address then checks that delivery is refused.
 */
package com.pritedor.mall.module.placeorder;

import android.content.Intent;
import android.view.View;

import com.pritedor.mall.R;
import com.pritedor.mall.TestBackend;
import com.pritedor.mall.modle.api.AddressAPI;
import com.pritedor.mall.modle.entry.Address;
import com.pritedor.mall.module.address.AddressManagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static com.pritedor.mall.module.placeorder.Screens.cartCheckout;
import static com.pritedor.mall.module.placeorder.Screens.click;
import static com.pritedor.mall.module.placeorder.Screens.confirm;
import static com.pritedor.mall.module.placeorder.Screens.loginAs;
import static com.pritedor.mall.module.placeorder.Screens.payIntent;
import static com.pritedor.mall.module.placeorder.Screens.started;
import static com.pritedor.mall.module.placeorder.Screens.text;
import static com.pritedor.mall.module.placeorder.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @Test
    public void confirmWithAnAddressThenSelfPickupAndPoints() {
        // The agent account has an address, shown on the screen as soon as it opens.
        loginAs(TestBackend.AGENT, TestBackend.AGENT_PASSWORD);
        Intent order = cartCheckout(false, 0);
        ConfirmOrderActivity screen = confirm(order);
        assertEquals("李明   13800000002", text(screen, R.id.name_phone));
        assertEquals("科技园一路1号", text(screen, R.id.address));
        // goods 480 x 5 + 60 x 5; postage for 7 units sent: 10 + 2 x 6
        assertEquals("+ ¥22", text(screen, R.id.dispatch_money));
        // 2700 for the goods plus 22 postage gives 2722.
        assertEquals("需要支付：¥2722", text(screen, R.id.pay_money));

        click(screen, R.id.put_address_container);
        Intent chooser = started(screen);
        assertEquals(AddressManagerActivity.class.getName(), chooser.getComponent().getClassName());
        AtomicReference<List<Address>> addresses = new AtomicReference<>();
        AddressAPI.addressList().subscribe(addresses::set);
        TestBackend.waitFor(() -> addresses.get() != null);
        // The second address from the backend is returned as if it had been picked in the address
        // manager.
        shadowOf(screen).receiveResult(chooser, 100, new Intent().putExtra("address", addresses.get().get(1)));
        waitForText(screen, R.id.address, "文三路2号");
        // the postage of the new address is still on its way
        TestBackend.settle();

        click(screen, R.id.self);
        // Self-pickup drops the postage, leaving the 2700 goods total.
        assertEquals("需要支付：¥2700", text(screen, R.id.pay_money));
        assertEquals("+ ¥0", text(screen, R.id.dispatch_money));
        // another address chosen under self-pickup adds no postage
        shadowOf(screen).receiveResult(chooser, 100, new Intent().putExtra("address", addresses.get().get(0)));
        TestBackend.settle();
        assertEquals("需要支付：¥2700", text(screen, R.id.pay_money));
        assertEquals("+ ¥0", text(screen, R.id.dispatch_money));

        click(screen, R.id.use_integration);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.score_view).getVisibility());
        waitForText(screen, R.id.useful_score, "可用1200积分");
        // One press of add spends 100 points, taken off as 1 yuan, as the pay intent checked below
        // confirms.
        click(screen, R.id.add);
        waitForText(screen, R.id.integration_money, "抵扣1元");
        click(screen, R.id.confirm);
        // 2700 − 1 = 2699.
        assertEquals("需要支付：¥2699", text(screen, R.id.pay_money));

        Intent pay = payIntent(screen);
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        // The pay intent carries the goods total before points, with the points and their yuan
        // value as separate extras.
        assertEquals(2700, pay.getDoubleExtra("total", 0), 0.001);
        assertEquals(0, pay.getDoubleExtra("postMoney", -1), 0.001);
        assertTrue(pay.getBooleanExtra("ziti", false));
        assertEquals(100, pay.getIntExtra("point", 0));
        assertEquals(1, pay.getDoubleExtra("point_pay", 0), 0.001);

        // someone with no address must pick one for delivery
        loginAs("13800000007", "manager123");
        ConfirmOrderActivity noAddress = confirm(order);
        click(noAddress, R.id.pay_btn);
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        // No pay screen is started while the address is missing.
        assertNull(started(noAddress));
    }
}

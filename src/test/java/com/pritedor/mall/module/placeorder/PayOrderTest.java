/*
 * Robolectric tests of the order pay screen, opened with the intent the confirmation screen
 * builds. They cover paying from the balance, the WeChat and Alipay paths, and the checks that
 * turn a payer away to verification or recharge. Orders are looked up afterwards by the number
 * shown on the result panel; status2 is 2 after a balance payment and 1 while unpaid. Each test
 * logs in itself, since the cases need different accounts.
 */
package com.pritedor.mall.module.placeorder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pritedor.mall.R;
import com.pritedor.mall.TestBackend;
import com.pritedor.mall.modle.entry.Account;
import com.pritedor.mall.module.mine.ApplyRechargeActivity;
import com.pritedor.mall.module.setting.IdentifyDataActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.pritedor.mall.module.placeorder.Screens.cartCheckout;
import static com.pritedor.mall.module.placeorder.Screens.click;
import static com.pritedor.mall.module.placeorder.Screens.confirm;
import static com.pritedor.mall.module.placeorder.Screens.loginAs;
import static com.pritedor.mall.module.placeorder.Screens.myOrder;
import static com.pritedor.mall.module.placeorder.Screens.myOrders;
import static com.pritedor.mall.module.placeorder.Screens.open;
import static com.pritedor.mall.module.placeorder.Screens.payIntent;
import static com.pritedor.mall.module.placeorder.Screens.quickOrderToCloud;
import static com.pritedor.mall.module.placeorder.Screens.started;
import static com.pritedor.mall.module.placeorder.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayOrderTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    /**
     * Strips the label from the shown order number so the order can be looked up among the user's
     * orders.
     */
    private static String orderSn(PayOrderActivity screen) {
        return text(screen, R.id.order_sn).replace("订单编号：", "");
    }

    /**
     * The result panel becoming visible marks a finished payment attempt, whether it was paid or
     * cancelled.
     */
    private static void waitForResult(PayOrderActivity screen) {
        TestBackend.waitFor(() -> screen.findViewById(R.id.ok_container).getVisibility() == View.VISIBLE);
    }

    @Test
    public void payingFromTheBalanceLowersItAndPaysTheOrder() {
        loginAs(TestBackend.AGENT, TestBackend.AGENT_PASSWORD);
        PayOrderActivity screen = open(PayOrderActivity.class, payIntent(confirm(cartCheckout(false, 0))));
        // 2722 is the delivery total for the agent's cart checkout.
        assertEquals("¥2722", text(screen, R.id.pay_money));
        assertEquals("可用余额5000元", text(screen, R.id.useful_money));
        assertEquals("余额支付2722元", text(screen, R.id.pay));

        click(screen, R.id.pay);
        waitForResult(screen);
        assertEquals("支付成功", text(screen, R.id.title));
        assertEquals("交易方式：余额支付", text(screen, R.id.pay_type));
        // 5000 − 2722 = 2278.
        assertEquals(2278, Account.user().getMoney(), 0.001);
        assertEquals(2, myOrder(orderSn(screen)).getStatus2());

        click(screen, R.id.close);
        // Closing after success reports RESULT_OK to the caller.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void weChatAndAlipayLeaveTheOrderUnpaid() {
        loginAs(TestBackend.VISITOR, TestBackend.VISITOR_PASSWORD);
        PayOrderActivity screen = open(PayOrderActivity.class, payIntent(confirm(cartCheckout(true, 2))));
        // The unpaid orders are counted before paying, so the Alipay attempt below can be shown to
        // add exactly one.
        int unpaid = myOrders(1).size();
        // no WeChat app on this device: no order is made
        assertEquals("微信支付270元", text(screen, R.id.pay));
        click(screen, R.id.pay);
        TestBackend.waitFor(() -> "你的手机不支持微信支付哦".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, screen.findViewById(R.id.ok_container).getVisibility());
        // The failed WeChat attempt left the unpaid count unchanged.
        assertEquals(unpaid, myOrders(1).size());

        click(screen, R.id.alipay_container);
        assertEquals("支付宝支付270元", text(screen, R.id.pay));
        click(screen, R.id.pay);
        waitForResult(screen);
        assertEquals("支付取消", text(screen, R.id.title));
        assertEquals("交易方式：支付宝支付", text(screen, R.id.pay_type));
        // A cancelled payment shows the error image on the status view.
        assertEquals(R.mipmap.pay_order_error, shadowOf(screen.findViewById(R.id.pay_status).getBackground()).getCreatedFromResId());
        assertEquals(1, myOrder(orderSn(screen)).getStatus2());
        // Unlike the WeChat attempt, the Alipay attempt created the order and left it unpaid, one
        // more than before.
        assertEquals(unpaid + 1, myOrders(1).size());
    }

    @Test
    public void anUnverifiedUserIsSentToVerifyAndALowBalanceToRecharge() {
        loginAs("13800000003", "member123");
        PayOrderActivity screen = open(PayOrderActivity.class, payIntent(confirm(quickOrderToCloud())));
        click(screen, R.id.pay);
        TestBackend.waitFor(() -> "请先完成实名认证".equals(ShadowToast.getTextOfLatestToast()));
        // An unverified account is sent to the verification screen instead of paying.
        assertEquals(IdentifyDataActivity.class.getName(), started(screen).getComponent().getClassName());

        loginAs("13800000006", "frozen123");
        screen = open(PayOrderActivity.class, payIntent(confirm(quickOrderToCloud())));
        click(screen, R.id.pay);
        TestBackend.waitFor(() -> "余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        // An account with too little balance is sent to the recharge screen.
        Intent next = started(screen);
        assertEquals(ApplyRechargeActivity.class.getName(), next.getComponent().getClassName());
        // Only the recharge screen was started, and no result panel shows because nothing was
        // paid.
        assertNull(started(screen));
        assertEquals(View.GONE, screen.findViewById(R.id.ok_container).getVisibility());
    }
}

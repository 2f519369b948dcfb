/*
 * Robolectric test of ApplyRechargeActivity. Once the upline's name and number are shown,
 * submitting an empty amount or 0 gives the same toast and leaves the screen open. Submitting 500
 * sends the request, finishes the screen and shows a toast that it awaits review.
 */
package com.pritedor.mall.module.mine;

import android.widget.EditText;

import com.pritedor.mall.R;
import com.pritedor.mall.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.pritedor.mall.module.placeorder.Screens.click;
import static com.pritedor.mall.module.placeorder.Screens.loginAs;
import static com.pritedor.mall.module.placeorder.Screens.open;
import static com.pritedor.mall.module.placeorder.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApplyRechargeActivityTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @Test
    public void aRechargeRequestGoesToTheUplineAndAnEmptyOrZeroAmountIsRefused() {
        loginAs("13800000006", "frozen123");
        ApplyRechargeActivity screen = open(ApplyRechargeActivity.class, null);
        waitForText(screen, R.id.up_user, "李经销   13800000002");
        EditText amount = screen.findViewById(R.id.amount);

        click(screen, R.id.submit);
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        amount.setText("0");
        click(screen, R.id.submit);
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        // Neither refusal finishes the screen, so 0 is treated like an empty amount.
        assertFalse(screen.isFinishing());

        amount.setText("500");
        click(screen, R.id.submit);
        // Finishing marks the accepted request, so the success toast is read only after it.
        TestBackend.waitFor(screen::isFinishing);
        assertEquals("充值申请已提交，等待上级审核", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Checks that WXPayEntryActivity passes WeChat's pay answer on as a BaseResp event on the default
 * EventBus and then closes. fromWeChat builds a real PayResp with the SDK's own MMessageActV2
 * channel and captures the intent that channel started. A test listener records every BaseResp it
 * receives. An intent that does not come from WeChat must produce no event, and the screen must
 * still finish.
 */
package com.pritedor.mall.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    public static class Listener {
        /**
         * Events are kept in arrival order so the test can count them.
         */
        final List<BaseResp> answers = new ArrayList<>();

        @Subscribe
        public void on(BaseResp resp) {
            answers.add(resp);
        }
    }

    /** The intent WeChat opens the pay entry with, made by the SDK's own channel. */
    private static Intent fromWeChat(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = "wx1";
        Bundle bundle = new Bundle();
        // The response fields are written into the bundle the SDK channel carries.
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "com.pritedor.mall";
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = bundle;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // The channel starts the target activity through the application, so the intent is taken
        // from the application shadow.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
    }

    @Test
    public void weChatsPayAnswerIsHandedOnAsABaseResp() {
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        // The finally block unregisters the listener even when an assertion fails.
        try {
            WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(BaseResp.ErrCode.ERR_USER_CANCEL)).setup().get();
            assertEquals(1, listener.answers.size());
            assertEquals(5, listener.answers.get(0).getType());
            // The error code set in fromWeChat, ERR_USER_CANCEL, arrives unchanged as -2.
            assertEquals(-2, listener.answers.get(0).errCode);
            assertTrue(entry.isFinishing());

            WXPayEntryActivity other = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).setup().get();
            // A plain intent posts nothing, yet the screen still finishes.
            assertEquals(1, listener.answers.size());
            assertTrue(other.isFinishing());
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }
}

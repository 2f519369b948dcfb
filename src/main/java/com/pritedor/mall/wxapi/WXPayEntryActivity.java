/*
 * WeChat's pay entry (by WeChat's convention <package>.wxapi.WXPayEntryActivity): WeChat opens it
 * with the answer of a payment. It hands that answer on as the BaseResp event that
 * PayOrderActivity waits for, and closes.
 */
package com.pritedor.mall.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pritedor.mall.module.placeorder.viewmodel.PayOrderViewModel;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, PayOrderViewModel.WE_CHAT_APP_ID);
        // Anything that is not a message from WeChat is ignored.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        EventBus.getDefault().post(resp);
        finish();
    }
}

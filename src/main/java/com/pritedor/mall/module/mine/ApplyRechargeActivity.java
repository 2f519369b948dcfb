/*
 * Asks the upline for a recharge of the balance: shows whom the recharge goes to
 * (AccountAPI.upUserInfo), takes a whole amount, sends it with AccountAPI.userRecharge and shows
 * the server's answer. Opened by the pay screens when a payment fails with status 1004.
 */
package com.pritedor.mall.module.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.pritedor.mall.R;
import com.pritedor.mall.base.BaseAppActivity;
import com.pritedor.mall.modle.api.AccountAPI;
import com.pritedor.mall.utils.ToastUtils;

public class ApplyRechargeActivity extends BaseAppActivity {

    @BindView(R.id.up_user)
    TextView upUser;
    @BindView(R.id.amount)
    EditText amount;

    /**
     * The upline who receives the request, 0 until upUserInfo has answered.
     */
    private int upUserId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_recharge);
        ButterKnife.bind(this);
        AccountAPI.upUserInfo().subscribe(result -> {
            JsonObject data = result.getAsJsonObject("data");
            upUserId = data.get("upUserId").getAsInt();
            upUser.setText(data.get("name").getAsString() + "   " + data.get("phone").getAsString());
        }, e -> ToastUtils.showToast(e.getMessage()));
    }

    @OnClick(R.id.submit)
    void submit() {
        String text = amount.getText().toString().trim();
        double value;
        try {
            value = Double.parseDouble(text);
        } catch (NumberFormatException e) {
            value = 0;
        }
        if (value <= 0) {
            ToastUtils.showToast("请输入充值金额");
            return;
        }
        if (upUserId == 0) {
            ToastUtils.showToast("未获取到上级信息");
            return;
        }
        AccountAPI.userRecharge(text, upUserId).subscribe(result -> {
            ToastUtils.showToast(result.get("data").getAsString());
            finish();
        }, e -> ToastUtils.showToast(e.getMessage()));
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }
}

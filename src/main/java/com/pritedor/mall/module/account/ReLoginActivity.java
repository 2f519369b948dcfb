package com.pritedor.mall.module.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.EditText;

import com.pritedor.mall.Application;
import com.pritedor.mall.R;
import com.pritedor.mall.base.BaseAppActivity;
import com.pritedor.mall.modle.api.AccountAPI;
import com.pritedor.mall.modle.entry.Account;
import com.pritedor.mall.modle.entry.ReLoginEvent;
import com.pritedor.mall.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * The login screen opened when the server answers 1001 (login expired). Extra "refresh": whether
 * the screens that opened it reload after the login; it goes back to them in the ReLoginEvent,
 * and the stored Account is posted for the Mine tab.
 */
public class ReLoginActivity extends BaseAppActivity {

    private EditText phone;
    private EditText password;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re_login);
        phone = findViewById(R.id.phone);
        password = findViewById(R.id.password);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.login).setOnClickListener(v -> login());
    }

    private void login() {
        String name = phone.getText().toString().trim();
        String pwd = password.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showToast("请输入密码");
            return;
        }
        AccountAPI.login(name, pwd, Application.sharedInstance.getDeviceUUID())
                .subscribe(ok -> {
                    EventBus.getDefault().post(new ReLoginEvent(getIntent().getBooleanExtra("refresh", false)));
                    EventBus.getDefault().post(Account.current());
                    finish();
                }, e -> ToastUtils.showToast(e.getMessage()));
    }
}

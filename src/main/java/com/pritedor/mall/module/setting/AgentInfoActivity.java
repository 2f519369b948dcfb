/*
 * Shows the signed-in agent's profile twice. It is filled first from the User cached in Account,
 * and again after getAccountInfo returns. The second pass reads Account.user() again rather than
 * using the callback value, so the refresh relies on getAccountInfo having updated the stored
 * User. A failed fetch keeps the cached data on screen and shows the error as a toast.
 */
package com.pritedor.mall.module.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.pritedor.mall.R;
import com.pritedor.mall.base.BaseAppActivity;
import com.pritedor.mall.modle.api.AccountAPI;
import com.pritedor.mall.modle.entry.Account;
import com.pritedor.mall.modle.entry.User;
import com.pritedor.mall.utils.Formatter;
import com.pritedor.mall.utils.ToastUtils;
import com.pritedor.mall.view.AvatarView;

/**
 * The agent's own identity and level, and the superior agent, from the stored User; the User is
 * fetched again from the server on opening and shown once more.
 */
public class AgentInfoActivity extends BaseAppActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_info);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        // Reading the stored User before any network call lets the screen be filled at once,
        // without waiting for the server.
        User user = Account.user();
        show(user);
        AccountAPI.getAccountInfo(user.getUserId())
                .subscribe(ok -> show(Account.user()), e -> ToastUtils.showToast(e.getMessage()));
    }

    private void show(User user) {
        ((AvatarView) findViewById(R.id.avatar)).config(user);
        text(R.id.name, user.idcardName);
        text(R.id.level, Formatter.formatUserLevel(user.userType, user.level));
        findViewById(R.id.level_icon).setBackgroundResource(Formatter.getUserLevelIcon(user.userType, user.level));
        text(R.id.phone, user.phone);
        text(R.id.contract_code, user.contractCode);
        ((AvatarView) findViewById(R.id.super_avatar)).config(user.superAgentAvatar);
        // An empty superior name is taken to mean there is no superior agent, so a placeholder
        // text is shown instead.
        text(R.id.super_name, user.superAgentName.isEmpty() ? "暂无上级" : user.superAgentName);
        text(R.id.super_phone, user.superAgentPhone);
    }

    private void text(int id, String value) {
        ((TextView) findViewById(id)).setText(value);
    }
}

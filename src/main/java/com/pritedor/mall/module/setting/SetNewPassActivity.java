/*
 * Sends the old and new password to AccountAPI.changePassword and closes the screen on success.
 * One click handler serves three views and branches on the view id. The texts are sent untrimmed
 * and without local checks, so empty fields reach the server as they are. A failure only shows the
 * error message and keeps the screen open.
 */
package com.pritedor.mall.module.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pritedor.mall.R;
import com.pritedor.mall.base.BaseAppActivity;
import com.pritedor.mall.modle.api.AccountAPI;
import com.pritedor.mall.utils.ToastUtils;

/**
 * Changes the login password: the old one and the new one go to the server, which checks both.
 */
public class SetNewPassActivity extends BaseAppActivity {

    @BindView(R.id.edit_pass)
    EditText editPass;
    @BindView(R.id.edit_new_pass)
    EditText editNewPass;
    @BindView(R.id.delete_code)
    ImageView deleteCode;
    @BindView(R.id.confirm)
    TextView confirm;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_new_pass);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.delete_code, R.id.confirm, R.id.back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.delete_code:
                // The delete button clears only the old-password field; the new-password field
                // keeps its text.
                editPass.setText("");
                break;
            case R.id.confirm:
                // Both fields are read at the moment of the tap, and finish() runs only after the
                // server accepts the change.
                AccountAPI.changePassword(editPass.getText().toString(), editNewPass.getText().toString())
                        .subscribe(o -> {
                            ToastUtils.showToast("密码修改成功");
                            finish();
                        }, e -> ToastUtils.showToast(e.getMessage()));
                break;
        }
    }
}

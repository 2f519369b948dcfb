/*
 * Edits the signed-in user's profile from one screen. Each row opens another screen, shows a
 * dialog or calls AccountAPI directly. Every successful change ends in refreshUser, which fetches
 * the user again, redraws the fields and posts Account.current() on EventBus. The avatar path runs
 * from the picker to onActivityResult, then the OSS upload, then the account update, with one
 * progress dialog covering both uploads.
 */
package com.pritedor.mall.module.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.pritedor.mall.R;
import com.pritedor.mall.base.BaseAppActivity;
import com.pritedor.mall.modle.api.AccountAPI;
import com.pritedor.mall.modle.api.OSSAPI;
import com.pritedor.mall.modle.entry.Account;
import com.pritedor.mall.modle.entry.User;
import com.pritedor.mall.utils.ToastUtils;
import com.pritedor.mall.view.AvatarView;
import com.pritedor.mall.view.ProgressDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * The user's own data: avatar (picked from the gallery, uploaded to OSS, then set on the account),
 * sex, phone (with an SMS code), and the ways to the password and real-name screens. After each
 * change the stored User is fetched again and the Account posted for the Mine tab.
 */
public class PersonalDataActivity extends BaseAppActivity {

    /**
     * This request code ties the picker result back to the avatar row; onActivityResult ignores
     * every other code.
     */
    private static final int PICK_AVATAR = 1;

    private View phonePanel;
    private EditText newPhone;
    private EditText code;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data);
        phonePanel = findViewById(R.id.phone_panel);
        newPhone = findViewById(R.id.new_phone);
        code = findViewById(R.id.code);

        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.avatar_row).setOnClickListener(v ->
                Boxing.of(new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG))
                        .withIntent(this, BoxingActivity.class)
                        .start(this, PICK_AVATAR));
        // The dialog index plus one is the sex code sent: 男 at index 0 becomes 1, and 女 at index 1
        // becomes 2. This matches how show reads user.sex.
        findViewById(R.id.sex_row).setOnClickListener(v -> new AlertDialog.Builder(this)
                .setTitle("选择性别")
                .setItems(new String[]{"男", "女"}, (dialog, which) -> AccountAPI.updateSex(which + 1)
                        .subscribe(o -> refreshUser(), e -> ToastUtils.showToast(e.getMessage())))
                .show());
        // Tapping the phone row shows or hides the panel that holds the new-number and code
        // fields.
        findViewById(R.id.phone_row).setOnClickListener(v ->
                phonePanel.setVisibility(phonePanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        // The SMS code is requested for the trimmed number in the field at the time of the tap,
        // with no local check on its format.
        findViewById(R.id.send_code).setOnClickListener(v -> AccountAPI.registerCode(newPhone.getText().toString().trim())
                .subscribe(o -> ToastUtils.showToast("验证码已发送"), e -> ToastUtils.showToast(e.getMessage())));
        // The number and code are read again on this tap, so editing the number after sending the
        // code submits the edited value. On success the panel closes and the user is refreshed.
        findViewById(R.id.change_phone).setOnClickListener(v ->
                AccountAPI.updatePhone(newPhone.getText().toString().trim(), code.getText().toString().trim())
                        .subscribe(o -> {
                            ToastUtils.showToast("手机号已更换");
                            phonePanel.setVisibility(View.GONE);
                            refreshUser();
                        }, e -> ToastUtils.showToast(e.getMessage())));
        findViewById(R.id.password_row).setOnClickListener(v -> startActivity(new Intent(this, SetNewPassActivity.class)));
        findViewById(R.id.identify_row).setOnClickListener(v -> startActivity(new Intent(this, IdentifyDataActivity.class)));
    }

    /** Shown again on every return, as the real-name screen may have changed the stored User. */
    @Override
    protected void onResume() {
        super.onResume();
        show(Account.user());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_AVATAR || resultCode != RESULT_OK) return;
        ArrayList<BaseMedia> medias = Boxing.getResult(data);
        if (medias == null || medias.isEmpty()) return;
        ProgressDialog progress = new ProgressDialog(this).setMessage("正在上传头像");
        progress.show();
        // Only the first picked image is used. flatMap hands the OSS upload's result to
        // AccountAPI.uploadAvatar, so the account is updated only after the file upload succeeds.
        // A failure in either step reaches the same error branch.
        OSSAPI.uploadAvatar(this, medias.get(0).getPath())
                .flatMap(AccountAPI::uploadAvatar)
                .subscribe(o -> {
                    progress.dismiss();
                    refreshUser();
                }, e -> {
                    progress.dismiss();
                    ToastUtils.showToast(e.getMessage());
                });
    }

    /**
     * Account.user() is read after the fetch, relying on getAccountInfo to have stored the new
     * User before it emits.
     */
    private void refreshUser() {
        AccountAPI.getAccountInfo(Account.user().getUserId())
                .subscribe(ok -> {
                    show(Account.user());
                    EventBus.getDefault().post(Account.current());
                }, e -> ToastUtils.showToast(e.getMessage()));
    }

    /**
     * Any sex value other than 2 is shown as 男, including 0.
     */
    private void show(User user) {
        ((AvatarView) findViewById(R.id.avatar)).config(user);
        ((TextView) findViewById(R.id.name)).setText(user.idcardName);
        ((TextView) findViewById(R.id.sex)).setText(user.sex == 2 ? "女" : "男");
        ((TextView) findViewById(R.id.phone)).setText(user.phone);
        ((TextView) findViewById(R.id.identify)).setText(IdentifyDataActivity.statusText(user.idVerifiedStatus));
    }
}

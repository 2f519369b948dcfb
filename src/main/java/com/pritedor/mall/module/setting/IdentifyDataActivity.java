/*
 * Drives the real-name verification screen. load fetches the auth state and decides whether the
 * form can be edited. Each of the three photo slots starts the single-image picker with its own
 * request code, and onActivityResult routes the picked path back to the matching slot. submit
 * checks the fields and all three slot URLs and sends them with uploadAuthInfo behind a progress
 * dialog. It then reloads the state and refreshes the account, so the new Account is posted over
 * EventBus.
 */
package com.pritedor.mall.module.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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
import com.pritedor.mall.modle.entry.Account;
import com.pritedor.mall.module.setting.view.IdentifyCardLoadView;
import com.pritedor.mall.utils.ToastUtils;
import com.pritedor.mall.view.ProgressDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Real-name verification: shows the state the server holds; while not submitted or rejected, takes
 * the name, the ID number and three photos (front, back, held in hand), which are uploaded to OSS
 * and sent with uploadAuthInfo.
 */
public class IdentifyDataActivity extends BaseAppActivity {

    private TextView status;
    private EditText name;
    private EditText idcard;
    private View submit;
    private IdentifyCardLoadView[] cards;

    /**
     * Maps a server status code to its label: 1 is under review, 2 is verified and 3 is rejected.
     * Any other value, 0 included, is shown as not verified. PersonalDataActivity uses this too.
     */
    public static String statusText(int status) {
        switch (status) {
            case 1:
                return "审核中";
            case 2:
                return "已认证";
            case 3:
                return "未通过";
            default:
                return "未认证";
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identify_data);
        status = findViewById(R.id.status);
        name = findViewById(R.id.name);
        idcard = findViewById(R.id.idcard);
        submit = findViewById(R.id.submit);
        // The array order fixes each slot's index: front is 0, back is 1 and hand-held is 2.
        // submit sends the URLs in that same order.
        cards = new IdentifyCardLoadView[]{findViewById(R.id.card_front), findViewById(R.id.card_back), findViewById(R.id.card_hand)};
        for (int i = 0; i < cards.length; i++) {
            cards[i].init(i + 1);
            // The request code is the slot's type, 1 to 3.
            int requestCode = i + 1;
            cards[i].setListener(() -> Boxing.of(new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG))
                    .withIntent(this, BoxingActivity.class)
                    .start(this, requestCode));
        }
        findViewById(R.id.back).setOnClickListener(v -> finish());
        submit.setOnClickListener(v -> submit());
        load();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only codes 1 to 3 are handled. For example, requestCode 2 fills cards[1], the back
        // photo. A cancelled pick or any other code is ignored.
        if (resultCode != RESULT_OK || requestCode < 1 || requestCode > cards.length) return;
        ArrayList<BaseMedia> medias = Boxing.getResult(data);
        if (medias == null || medias.isEmpty()) return;
        cards[requestCode - 1].config(medias.get(0).getPath());
    }

    private void load() {
        AccountAPI.getAuthInfo().subscribe(identify -> {
            String text = statusText(identify.status);
            if (identify.status == 3 && !TextUtils.isEmpty(identify.rejectText)) {
                text += "：" + identify.rejectText;
            }
            status.setText(text);
            // Status 0 (not submitted) and 3 (rejected) open the form. Statuses 1 and 2 lock it
            // and show the name and ID number held by the server.
            boolean open = identify.status == 0 || identify.status == 3;
            if (!open) {
                name.setText(identify.name);
                idcard.setText(identify.idcard);
            }
            name.setEnabled(open);
            idcard.setEnabled(open);
            // The photo slots go with their headings.
            findViewById(R.id.cards).setVisibility(open ? View.VISIBLE : View.GONE);
            submit.setVisibility(open ? View.VISIBLE : View.GONE);
        }, e -> ToastUtils.showToast(e.getMessage()));
    }

    private void submit() {
        String realName = name.getText().toString().trim();
        String number = idcard.getText().toString().trim();
        if (TextUtils.isEmpty(realName)) {
            ToastUtils.showToast("请输入真实姓名");
            return;
        }
        if (TextUtils.isEmpty(number)) {
            ToastUtils.showToast("请输入身份证号");
            return;
        }
        // Any slot with an empty URL blocks submission, so all three photos must be set first.
        for (IdentifyCardLoadView card : cards) {
            if (TextUtils.isEmpty(card.getUrl())) {
                ToastUtils.showToast("请上传身份证照片");
                return;
            }
        }
        ProgressDialog progress = new ProgressDialog(this).setMessage("正在提交");
        progress.show();
        AccountAPI.uploadAuthInfo(this, realName, number, Arrays.asList(cards[0].getUrl(), cards[1].getUrl(), cards[2].getUrl()))
                .subscribe(o -> {
                    progress.dismiss();
                    ToastUtils.showToast("提交成功，等待审核");
                    load();
                    // After a successful submit the account is fetched again and Account.current()
                    // is posted, so EventBus subscribers see the changed verification status.
                    AccountAPI.getAccountInfo(Account.user().getUserId())
                            .subscribe(ok -> EventBus.getDefault().post(Account.current()), e -> ToastUtils.showToast(e.getMessage()));
                }, e -> {
                    progress.dismiss();
                    ToastUtils.showToast(e.getMessage());
                });
    }
}

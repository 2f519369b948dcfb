/*
 * Sends the feedback text and the anonymity choice through AccountAPI.feedBack when submit is
 * tapped. The text is trimmed before the check, so input made only of spaces counts as empty and
 * stops at a toast. On success the screen thanks the user and closes; on failure it stays open and
 * shows the error.
 */
package com.pritedor.mall.module.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;

import com.pritedor.mall.R;
import com.pritedor.mall.base.BaseAppActivity;
import com.pritedor.mall.modle.api.AccountAPI;
import com.pritedor.mall.utils.ToastUtils;

/**
 * Sends the user's feedback, anonymous when ticked (isAnon 1); empty text is not sent.
 */
public class IdeaFeedActivity extends BaseAppActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idea_feed);
        EditText content = findViewById(R.id.content);
        CheckBox anonymous = findViewById(R.id.anonymous);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.submit).setOnClickListener(v -> {
            String text = content.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                ToastUtils.showToast("请输入反馈内容");
                return;
            }
            // The checkbox maps to the number the API takes: ticked sends 1, unticked sends 0.
            AccountAPI.feedBack(text, anonymous.isChecked() ? 1 : 0)
                    .subscribe(o -> {
                        ToastUtils.showToast("感谢您的反馈");
                        finish();
                    }, e -> ToastUtils.showToast(e.getMessage()));
        });
    }
}

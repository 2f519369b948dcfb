/*
 * Takes a code typed by hand for the capture screens. An optional "hint" extra becomes the field's
 * hint; complete returns the trimmed text under "result", back closes without a result.
 */
package com.pritedor.mall.module.scan;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pritedor.mall.R;
import com.pritedor.mall.base.BaseAppActivity;

public class SelfInputActivity extends BaseAppActivity {

    @BindView(R.id.tracking_num)
    EditText trackingNum;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_input);
        ButterKnife.bind(this);
        String hint = getIntent().getStringExtra("hint");
        if (!TextUtils.isEmpty(hint)) trackingNum.setHint(hint);
    }

    @OnClick(R.id.complete)
    void onComplete() {
        Intent intent = new Intent();
        intent.putExtra("result", trackingNum.getText().toString().trim());
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }
}

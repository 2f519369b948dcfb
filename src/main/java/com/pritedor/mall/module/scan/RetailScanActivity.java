/*
 * Retail sale by scanning, opened from the Mine tab. The scan button opens CaptureTrackingActivity
 * in multi-scan product mode; the codes it returns are added (each once) to the list shown by
 * ScanProductFooterView. Submit sends the amount, the remark and the codes (comma-separated, as
 * "images") through OrderAPI.retailAddOrder, shows the answer and closes; the server's refusal
 * (no amount, no code, a used code) is shown as a toast.
 */
package com.pritedor.mall.module.scan;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.pritedor.mall.R;
import com.pritedor.mall.base.BaseAppActivity;
import com.pritedor.mall.modle.api.OrderAPI;
import com.pritedor.mall.module.scan.view.ScanProductFooterView;
import com.pritedor.mall.utils.ToastUtils;

import java.util.ArrayList;

public class RetailScanActivity extends BaseAppActivity {

    @BindView(R.id.amount)
    EditText amount;
    @BindView(R.id.remark)
    EditText remark;
    @BindView(R.id.footer)
    ScanProductFooterView footer;

    private static final int REQUEST_SCAN_CODE = 1;

    /** The codes to sell, shared with the footer (which removes the ones deleted there). */
    private ArrayList<String> results = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retail_scan);
        ButterKnife.bind(this);
        footer.config(results);
    }

    @OnClick(R.id.scan)
    void scan() {
        new RxPermissions(this).request(Manifest.permission.CAMERA)
                .subscribe(granted -> {
                    if (granted) {
                        Intent intent = new Intent(this, CaptureTrackingActivity.class);
                        intent.putExtra("title", "扫描商品");
                        intent.putExtra("isProduct", true);
                        startActivityForResult(intent, REQUEST_SCAN_CODE);
                    } else {
                        ToastUtils.showToast("相机权限");
                    }
                }, throwable -> {
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SCAN_CODE && data != null && data.getIntExtra("result_type", 0) == 1) {
            ArrayList<String> codes = data.getStringArrayListExtra("results");
            if (codes == null) return;
            for (String code : codes) {
                if (!results.contains(code)) results.add(code);
            }
            footer.config(results);
        }
    }

    @OnClick(R.id.submit)
    void submit() {
        OrderAPI.retailAddOrder(amount.getText().toString().trim(), remark.getText().toString().trim(),
                TextUtils.join(",", results))
                .subscribe(message -> {
                    ToastUtils.showToast(message);
                    finish();
                }, e -> ToastUtils.showToast(e.getMessage()));
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }
}

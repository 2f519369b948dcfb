/*
 * Scans product anti-counterfeit codes, or takes them typed in another screen, and reports each
 * new code to the server against an order or an apply record together with the chosen courier.
 * Codes reach sendAPI from the scanner callback or from onActivityResult after duplicate checks.
 * sendAPI records accepted codes in results and takes scanSize from the response. The activity
 * closes with the latest scanSize once the server marks shipping complete, or when the user backs
 * out; otherwise the preview restarts for the next scan.
 */
package com.pritedor.mall.module.scan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.pritedor.mall.R;
import com.pritedor.mall.base.BaseAppActivity;
import com.pritedor.mall.modle.api.CloudAPI;
import com.pritedor.mall.modle.api.OrderAPI;
import com.pritedor.mall.modle.entry.TrackingCom;
import com.pritedor.mall.utils.ToastUtils;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

public class CaptureActivity extends BaseAppActivity {

    private CaptureFragment captureFragment;
    /**
     * When true, CloudAPI is called with apply_id; otherwise OrderAPI is called with order_id.
     */
    private boolean apply = false;
    private TrackingCom trackingCom;
    private int order_id, apply_id, product_id;
    /**
     * Count of scanned codes reported back to the caller; starts from the intent and is replaced
     * by the server's scan_size after each accepted code.
     */
    private int scanSize;
    /**
     * Codes the server has accepted in this session, used to reject repeats before any request is
     * sent.
     */
    private ArrayList<String> results = new ArrayList<>();
    private final CompositeDisposable sendDisposables = new CompositeDisposable();

    @Override
    protected void onDestroy() {
        sendDisposables.clear();
        super.onDestroy();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent!=null) {
            trackingCom = (TrackingCom) intent.getSerializableExtra("trackingCom");
            order_id = intent.getIntExtra("order_id", 0);
            apply_id = intent.getIntExtra("apply_id", 0);
            product_id = intent.getIntExtra("product_id", 0);
            apply = intent.getBooleanExtra("apply", false);
            // Missing extras leave the ids and scanSize at 0 and apply false.
            scanSize = intent.getIntExtra("scanSize", 0);
        }
        captureFragment = new CaptureFragment();
        captureFragment.setAnalyzeCallback(analyzeCallback);
        getSupportFragmentManager().beginTransaction().replace(R.id.capture_container, captureFragment).commit();
    }

    @OnClick(R.id.input)
    void input() {
        Intent intent = new Intent(this, SelfInputActivity.class);
        intent.putExtra("hint", "请输入商品条码");
        // Request code 101 ties the typed-code result back to onActivityResult.
        startActivityForResult(intent, 101);
    }

    @OnClick(R.id.back)
    void back() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS);
        bundle.putInt("scanSize", scanSize);
        intent.putExtras(bundle);
        // RESULT_OK is sent even when nothing new was scanned, so the caller always receives the
        // current scanSize.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override public void onBackPressed() {
        back();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode==101) {
            if (data!=null) {
                String result = data.getStringExtra("result");
                // Empty input and already accepted codes are dropped silently, while repeated
                // scans get a toast.
                if (TextUtils.isEmpty(result)) return;
                if (results.contains(result)) return;
                sendAPI(result);
            }
        }
    }

    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            if (result.contains("weixin.qq.com")) {
                ToastUtils.showToast("请扫描商品防伪二维码");
                restart();
                return;
            }
            // 13-digit codes starting with "69" are plain retail barcodes, not anti-counterfeit codes
            if (result.startsWith("69") && result.length()==13) {
                ToastUtils.showToast("请扫描商品防伪二维码");
                restart();
                return;
            }
            // Keeps the part following "qrcode="; for example "x?qrcode=ABC" becomes "ABC", so URL
            // and bare forms compare equal.
            if (result.contains("qrcode=")) result = result.split("qrcode=", -1)[1];
            if (results.contains(result)) {
                ToastUtils.showToast("已扫描");
                restart();
                return;
            }
            sendAPI(result);
        }
        @Override
        public void onAnalyzeFailed() {
            ToastUtils.showToast("扫描失败");
            restart();
        }
    };

    private void sendAPI(final String code) {
        Observable<JsonObject> observable = apply ? CloudAPI.sendCloudProduct(apply_id, code, trackingCom.exp_code, trackingCom.id, product_id) :
                OrderAPI.sendProduct(order_id, code, trackingCom.exp_code, trackingCom.id, product_id);
        sendDisposables.add(observable.subscribe(obj -> {
                    ToastUtils.showToast("扫描成功！");
                    // A code is recorded only after the server accepts it, so a failed request
                    // leaves it free to be scanned again.
                    results.add(code);
                    JsonObject data = obj.get("data").getAsJsonObject();
                    if (data != null) {
                        int shipp_status = data.get("shipp_status").getAsInt();
                        scanSize = data.get("scan_size").getAsInt();
                        // A shipp_status of 1 ends scanning and returns the new scanSize; any
                        // other value keeps the scanner running.
                        if (shipp_status==1) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS);
                            bundle.putInt("scanSize", scanSize);
                            intent.putExtras(bundle);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            restart();
                        }
                    }
                },
                tr -> {
                    ToastUtils.showToast(tr.getMessage());
                    restart();
                }));
    }

    private void restart() {
        Message message = Message.obtain();
        message.what = R.id.restart_preview;
        // Without a fragment or its handler there is nothing to restart, so the call is skipped;
        // otherwise the preview resumes after a one-second delay.
        if (captureFragment==null) return;
        if (captureFragment.getHandler()==null) return;
        captureFragment.getHandler().sendMessageDelayed(message, 1000);
    }
}

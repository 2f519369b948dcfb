/*
 * Scans codes without contacting any server, in one of two modes the caller picks. In single mode
 * the first accepted code, scanned or typed, is returned at once under "code". Otherwise codes
 * collect in results, and the whole list is returned under "results" when the user goes back. The
 * isProduct flag picks the rejection toast and turns on the retail-barcode filter. Scanned codes
 * go through the rejection checks and qrcode= trimming, while typed codes skip them.
 */
package com.pritedor.mall.module.scan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pritedor.mall.R;
import com.pritedor.mall.base.BaseAppActivity;
import com.pritedor.mall.utils.ToastUtils;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.util.ArrayList;

public class CaptureTrackingActivity extends BaseAppActivity {

    private CaptureFragment captureFragment;
    private boolean single = false;
    private boolean isProduct = false;
    /**
     * Distinct codes collected in multi-scan mode, in the order they were first saved.
     */
    private ArrayList<String> results = new ArrayList<>();

    @BindView(R.id.title)
    TextView title;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        ButterKnife.bind(this);
        // Starts empty, and a missing or empty title extra leaves the layout's own title text
        // untouched.
        String titleStr = "";
        Intent intent = getIntent();
        if (intent!=null) {
            titleStr = intent.getStringExtra("title");
            single = intent.getBooleanExtra("single", false);
            isProduct = intent.getBooleanExtra("isProduct", false);
        }
        // toastMessage is set here before any scan result arrives, since the callback reads it.
        if (isProduct) {
            toastMessage = "请扫描商品防伪二维码";
        } else {
            toastMessage = "请扫描快递单号";
        }
        if (!TextUtils.isEmpty(titleStr)) {
            title.setText(titleStr);
        }
        captureFragment = new CaptureFragment();
        captureFragment.setAnalyzeCallback(analyzeCallback);
        getSupportFragmentManager().beginTransaction().replace(R.id.capture_container, captureFragment).commit();
    }

    /**
     * Text shown when a scanned code is rejected; filled in onCreate from isProduct.
     */
    private String toastMessage = "";
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            if (result.contains("weixin.qq.com")) {
                ToastUtils.showToast(toastMessage);
                restart();
                return;
            }
            if (isProduct) {
                // 13-digit codes starting with "69" are plain retail barcodes, not anti-counterfeit codes
                if (result.startsWith("69") && result.length()==13) {
                    ToastUtils.showToast(toastMessage);
                    restart();
                    return;
                }
            }
            // Strips everything up to "qrcode=", so the same code in URL or bare form compares
            // equal.
            if (result.contains("qrcode=")) result = result.split("qrcode=", -1)[1];
            // Single mode finishes at once, so it needs no duplicate check.
            if (single) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS);
                bundle.putString("code", result);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                if (results.contains(result)) {
                    ToastUtils.showToast("已扫描");
                } else {
                    results.add(result);
                    ToastUtils.showToast("已保存");
                }
                // New and repeated codes alike resume the preview after one second.
                restart();
            }
        }

        @Override
        public void onAnalyzeFailed() {
            ToastUtils.showToast("扫描失败");
            restart();
        }
    };

    /**
     * Resumes the preview by sending restart_preview to the fragment's handler with a one-second
     * delay.
     */
    private void restart() {
        Message message  = Message.obtain();
        message.what = R.id.restart_preview;
        captureFragment.getHandler().sendMessageDelayed(message, 1000);
    }

    @OnClick(R.id.input)
    void input() {
        Intent intent = new Intent(this, SelfInputActivity.class);
        // Without isProduct no hint extra is sent.
        if (isProduct) intent.putExtra("hint", "请输入商品条码");
        startActivityForResult(intent, 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode==101) {
            if (data!=null) {
                String result = data.getStringExtra("result");
                // Typed codes skip the weixin, retail-barcode and qrcode= checks that scanned
                // codes go through.
                if (TextUtils.isEmpty(result)) return;
                if (single) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS);
                    bundle.putString("code", result);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    if (results.contains(result)) {
                        ToastUtils.showToast("已添加");
                        return;
                    }
                    results.add(result);
                    ToastUtils.showToast("已保存");
                }
            }
        }
    }

    @OnClick(R.id.back)
    void back() {
        // In single mode backing out sets no result, so the caller gets RESULT_CANCELED with no
        // data; otherwise the collected list is returned, even if it is empty.
        if (!single) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS);
            bundle.putStringArrayList("results", results);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        back();
    }
}

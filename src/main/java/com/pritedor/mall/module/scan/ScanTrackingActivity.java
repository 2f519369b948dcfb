/*
 * Collects a courier and a tracking number, then either opens the next scanning screen or hands
 * the record back to the caller. The courier is picked in ChooseTrackingComActivity and the number
 * is typed in or read by CaptureTrackingActivity; both results arrive through onActivityResult.
 * When the ziti extra is true, the courier with a fixed exp_name is fetched and locked in place
 * together with its number. next() checks that the form is complete, then compares the button
 * label with a fixed text to choose between starting a product screen and returning the record
 * with RESULT_CODE.
 */
package com.pritedor.mall.module.scan;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.pritedor.mall.R;
import com.pritedor.mall.base.BaseAppActivity;
import com.pritedor.mall.modle.api.OrderAPI;
import com.pritedor.mall.modle.entry.TrackingCom;
import com.pritedor.mall.utils.ToastUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class ScanTrackingActivity extends BaseAppActivity {

    @BindView(R.id.tracking_num)
    EditText trackingNum;
    @BindView(R.id.tracking_com)
    TextView trackingComText;
    @BindView(R.id.title)
    TextView titleText;
    @BindView(R.id.next)
    TextView next;
    @BindView(R.id.choose_com)
    LinearLayout chooseCom;
    @BindView(R.id.scan)
    ImageView scan;

    private static final int REQUEST_CODE = 1;
    private static final int REQUEST_CODE_SCAN = 2;
    private static final int RESULT_CODE = 3;

    /**
     * Courier chosen so far. next() does nothing while it is null, and its exp_code is replaced by
     * the entered number before it is passed on.
     */
    private TrackingCom trackingCom;

    private String title;

    private int order_id;

    private int apply_id;

    /**
     * When true, next() opens ScanCloudProductActivity with apply_id instead of
     * ScanProductActivity with order_id.
     */
    private boolean apply = false;

    private boolean ziti = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_scan);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        if (intent != null) {
            order_id = intent.getIntExtra("order_id", 0);
            title = intent.getStringExtra("title");
            apply_id = intent.getIntExtra("apply_id", 0);
            apply = intent.getBooleanExtra("apply", false);
            String nextText = intent.getStringExtra("next");
            // The caller supplies the button label, and that label later decides what next() does.
            // A missing extra leaves the label empty, which falls into the branch that returns the
            // record.
            next.setText(nextText);

            ziti = intent.getBooleanExtra("ziti", false);
        }

        titleText.setText(title);

        // The courier list is fetched, and the first entry with the fixed exp_name becomes the
        // record, with a fixed exp_code shown in the disabled number field. If no entry matches,
        // trackingCom stays null and next() does nothing.
        if (ziti) {
            OrderAPI.expressCom()
                    .subscribe(new Consumer<ArrayList<TrackingCom>>() {
                        @Override
                        public void accept(ArrayList<TrackingCom> trackingComs) throws Exception {
                            for (TrackingCom trackingCom : trackingComs) {
                                if ("自提".equals(trackingCom.exp_name)) {
                                    ScanTrackingActivity.this.trackingCom = trackingCom;
                                    ScanTrackingActivity.this.trackingCom.exp_code = "88888888";
                                    trackingComText.setText(trackingCom.exp_name);
                                    trackingComText.setTextColor(Color.parseColor("#FF333333"));
                                    trackingNum.setText(ScanTrackingActivity.this.trackingCom.exp_code);
                                    trackingNum.setEnabled(false);
                                    break;
                                }
                            }
                        }
                    }, e -> ToastUtils.showToast(e.getMessage()));

            // The picker and scan icon stop taking clicks at once, before the fetch finishes.
            chooseCom.setClickable(false);
            scan.setClickable(false);
        }
    }

    @OnClick(R.id.choose_com)
    void onClick() {
        startActivityForResult(new Intent(this, ChooseTrackingComActivity.class), REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A picked courier replaces trackingCom. Picking the fixed-name courier locks the number
        // field to its fixed code and turns off scanning, while any other courier turns both back
        // on.
        if (requestCode == REQUEST_CODE && data != null) {
            TrackingCom trackingCom = (TrackingCom) data.getSerializableExtra("trackingCom");
            trackingComText.setText(trackingCom.exp_name);
            trackingComText.setTextColor(Color.parseColor("#FF333333"));
            this.trackingCom = trackingCom;

            if ("自提".equals(trackingCom.exp_name)) {
                this.trackingCom.exp_code = "88888888";
                trackingNum.setText(this.trackingCom.exp_code);
                trackingNum.setEnabled(false);
                scan.setClickable(false);
            } else {
                trackingNum.setEnabled(true);
                scan.setClickable(true);
            }

        }

        if (requestCode == REQUEST_CODE_SCAN && data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                // result_type 1 carries the scanned code, which is shown as a toast and also put
                // into the number field. A value of 2 means the code could not be parsed.
                if (extras.getInt("result_type") == 1) {
                    String code = extras.getString("code");
                    ToastUtils.showToast(code);
                    trackingNum.setText(code);
                } else if (extras.getInt("result_type") == 2) {
                    ToastUtils.showToast("解析二维码失败");
                }
            }
        }
    }

    @OnClick(R.id.scan)
    void scan() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.CAMERA)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        Intent intent = new Intent(ScanTrackingActivity.this, CaptureTrackingActivity.class);
                        intent.putExtra("title", "扫描快递单");
                        intent.putExtra("single", true);
                        startActivityForResult(intent, REQUEST_CODE_SCAN);
                    } else {
                        ToastUtils.showToast("相机权限");
                    }
                }, throwable -> {

                });
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    @OnClick(R.id.next)
    void next() {

        if (trackingCom == null) return;

        if (TextUtils.isEmpty(trackingNum.getText().toString().trim())) {
            return;
        }

        if (TextUtils.isEmpty(trackingComText.getText())) {
            return;
        }

        // The trimmed number is written into the record, so the caller or the next screen receives
        // it in exp_code.
        trackingCom.exp_code = trackingNum.getText().toString().trim();
        if (TextUtils.isEmpty(trackingCom.exp_code))
            return;

        if ("下一步".equals(next.getText())) {
            Intent intent;
            // Only the label that matches the fixed text leads here. ScanProductActivity passes a
            // different label, so its requests always take the else branch.
            if (apply) {
                intent = new Intent(this, ScanCloudProductActivity.class);
                intent.putExtra("apply_id", apply_id);
            } else {
                intent = new Intent(this, ScanProductActivity.class);
                intent.putExtra("order_id", order_id);
            }
            intent.putExtra("trackingCom", trackingCom);
            startActivity(intent);
            // Finishing after the next screen starts takes this form off the back stack.
            finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("trackingCom", trackingCom);
            // RESULT_CODE is not RESULT_OK. ScanProductActivity checks only that data is present,
            // so it still takes the record.
            setResult(RESULT_CODE, intent);
            finish();
        }


    }

    @OnClick(R.id.back)
    public void onViewClicked() {
    }

}

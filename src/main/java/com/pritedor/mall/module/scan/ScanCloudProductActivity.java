/*
 * The cloud-application twin of ScanProductActivity: ships one application product by product.
 * It takes the application id and a first courier record from the intent, lists the application's
 * products under the courier-record header, and starts CaptureActivity in its apply mode for the
 * selected product and record. Scan counts and extra courier records come back through
 * onActivityResult; deleting a record, clearing the scans and completing work as in the order
 * screen, on the application's CloudAPI calls.
 */
package com.pritedor.mall.module.scan;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.actionsheet.ActionSheet;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.pritedor.mall.R;
import com.pritedor.mall.base.BaseAppActivity;
import com.pritedor.mall.modle.api.CloudAPI;
import com.pritedor.mall.modle.entry.ScanCloudProduct;
import com.pritedor.mall.modle.entry.TrackingCom;
import com.pritedor.mall.module.scan.adapter.ScanCloudProductAdapter;
import com.pritedor.mall.module.scan.view.ScanProductHeaderView;
import com.pritedor.mall.utils.DensityUtils;
import com.pritedor.mall.utils.ToastUtils;

import java.util.ArrayList;

/**
 * Implements the header's listener, so a scan request and the choice or deletion of a courier
 * record reach this activity through scan(), onChooseTracking and onDeleteTracking.
 */
public class ScanCloudProductActivity extends BaseAppActivity implements ScanProductHeaderView.ScanHeaderListener {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /** Courier record the next scan is tied to; scan() refuses to start while it is null. */
    private TrackingCom currentTrackingCom;
    /** Product a returned scan count is written to; the first loaded one, then list taps. */
    private ScanCloudProduct currentProduct;

    /**
     * The application id from the intent, 0 if absent. It is sent with every CloudAPI call and
     * passed to the scanner.
     */
    private int apply_id;

    /**
     * These request codes tell onActivityResult whether a scan count or a new courier record came
     * back.
     */
    private static final int REQUEST_SCAN_CODE = 100;
    private static final int REQUEST_TRACKING_CODE = 101;

    private ScanCloudProductAdapter productAdapter;
    private ScanProductHeaderView headerView;

    /** Every courier record shown in the header, starting with the one from the intent. */
    private ArrayList<TrackingCom> trackingComs = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_product);
        // Binding must come before recyclerView is used below.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        if (intent != null) {
            // The intent must carry trackingCom. It becomes the current record with selected set,
            // and the first entry of trackingComs.
            currentTrackingCom = (TrackingCom) intent.getSerializableExtra("trackingCom");
            currentTrackingCom.selected = true;
            trackingComs.add(currentTrackingCom);
            apply_id = intent.getIntExtra("apply_id", 0);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Puts 1dp of space above every row, the header row included.
                outRect.set(0, DensityUtils.dp2px(ScanCloudProductActivity.this, 1), 0, 0);
            }
        });

        productAdapter = new ScanCloudProductAdapter(R.layout.item_scan_product_product, new ArrayList<ScanCloudProduct>());
        headerView = new ScanProductHeaderView(this);
        headerView.setListener(this);
        // The header occupies the first adapter row; the listener's position indexes getData(), so
        // it is compared directly with i below.
        productAdapter.addHeaderView(headerView);

        recyclerView.setAdapter(productAdapter);

        // The header starts with only the intent's courier record.
        headerView.config(trackingComs);

        productAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ScanCloudProduct item = productAdapter.getItem(position);
                // getItem gives null for a position outside the data, and the tap is then ignored.
                if (item == null) return;

                currentProduct = item;
                for (int i = 0; i < productAdapter.getData().size(); i++) {
                    // Only the tapped product ends up selected. notifyDataSetChanged redraws every
                    // row, so the previous selection clears.
                    productAdapter.getData().get(i).setSelect(i == position);
                }
                productAdapter.notifyDataSetChanged();
            }
        });

        loadData();
    }

    /** Fetches the application's products and replaces the list, the first one selected. */
    private void loadData() {
        CloudAPI.applySendDetail(apply_id)
                .subscribe(scanProducts -> {
                    // An empty answer leaves currentProduct as it was.
                    if (scanProducts.size() > 0) {
                        scanProducts.get(0).setSelect(true);
                        currentProduct = scanProducts.get(0);
                    }
                    // The fetched list is handed to the adapter as it is, so later taps change
                    // selection on these same objects.
                    productAdapter.setNewData(scanProducts);
                }, e -> ToastUtils.showToast(e.getMessage()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUEST_SCAN_CODE && data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                // Result type 1 carries the new scan count, which overwrites currentProduct's
                // count; type 2 means the code could not be read.
                if (extras.getInt("result_type") == 1) {
                    currentProduct.setScan_size(extras.getInt("scanSize"));
                    productAdapter.notifyDataSetChanged();
                } else if (extras.getInt("result_type") == 2) {
                    ToastUtils.showToast("解析二维码失败");
                }
            }
        }

        // A record added in ScanTrackingActivity is appended and the whole header reconfigured; it
        // is not made the current record here.
        if (requestCode == REQUEST_TRACKING_CODE && data != null) {
            TrackingCom trackingCom = (TrackingCom) data.getSerializableExtra("trackingCom");
            if (trackingCom != null) {
                trackingComs.add(trackingCom);
                headerView.config(trackingComs);
            }
        }
    }

    @Override
    public void scan() {
        // Both a product and a courier record must be chosen before the camera permission is
        // requested.
        if (currentProduct == null) {
            ToastUtils.showToast("请选择商品");
            return;
        }

        if (currentTrackingCom == null) {
            ToastUtils.showToast("请选择快递单");
            return;
        }

        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.CAMERA)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        Intent intent = new Intent(ScanCloudProductActivity.this, CaptureActivity.class);
                        // These extras tell CaptureActivity which application, product and courier
                        // record the scans belong to, and pass the product's current count.
                        intent.putExtra("apply", true);
                        intent.putExtra("scanSize", currentProduct.getScan_size());
                        intent.putExtra("trackingCom", currentTrackingCom);
                        intent.putExtra("apply_id", apply_id);
                        intent.putExtra("product_id", currentProduct.getGoods_id());
                        startActivityForResult(intent, REQUEST_SCAN_CODE);
                    } else {
                        ToastUtils.showToast("相机权限");
                    }
                }, throwable -> {

                });
    }

    @Override
    public void onChooseTracking(TrackingCom trackingCom) {
        // The next scan uses this record; no other state changes.
        currentTrackingCom = trackingCom;
    }

    @Override
    public void onDeleteTracking(TrackingCom trackingCom) {

        // Deleting the current record clears it, so scan() refuses to start until another record
        // is chosen.
        if (currentTrackingCom != null && trackingCom.id == currentTrackingCom.id) {
            currentTrackingCom = null;
        }

        // As reScanOrder in the order screen: the tracking number goes as kd_code, the courier
        // id as kd_com.
        CloudAPI.reScanApply(apply_id, trackingCom.exp_code, trackingCom.id)
                .subscribe(o -> {
                    // Only the product list is fetched again; trackingComs and the header are left
                    // unchanged.
                    loadData();
                    ToastUtils.showToast("删除成功");
                }, e -> ToastUtils.showToast(e.getMessage()));
    }

    @OnClick(R.id.operating)
    void onClick() {
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("清除扫描", "新增快递单")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // Indexes follow the button titles: 0 clears the scans, and 1 opens
                        // ScanTrackingActivity to add a courier record.
                        switch (index) {
                            case 0:
                                clearScan();
                                break;
                            case 1:
                                Intent intent = new Intent(ScanCloudProductActivity.this, ScanTrackingActivity.class);
                                intent.putExtra("title", "新增快递单");
                                intent.putExtra("next", "新增快递单");
                                startActivityForResult(intent, REQUEST_TRACKING_CODE);
                                break;
                        }
                    }
                }).show();
    }

    /**
     * Asks for confirmation first; only the positive button calls CloudAPI.clearScanApply.
     */
    private void clearScan() {
        new AlertDialog.Builder(this)
                .setCancelable(false).setTitle("").setMessage("清除后已录数据将消失，可重新选择快递单，重新扫描商品")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CloudAPI.clearScanApply(apply_id)
                                .subscribe(o -> {
                                    ToastUtils.showToast("删除成功");
                                    // Reloading selects the first product again when the list is
                                    // not empty.
                                    loadData();
                                }, e -> ToastUtils.showToast(e.getMessage()));
                    }
                }).show();
    }

    @OnClick(R.id.complete)
    void complete() {
        // The screen is done only if every product's scanned count equals its size; a single
        // mismatch is enough to ask.
        boolean finish = true;

        for (ScanCloudProduct product : productAdapter.getData()) {
            // Uses the counts held in the adapter, as last set by a scan result or a reload.
            if (product.getSize() != product.getScan_size()) {
                finish = false;
            }
        }

        if (finish) {
            // Closes without any server call; completing here only leaves the screen.
            finish();
        } else {
            new AlertDialog.Builder(this)
                    .setCancelable(false).setTitle("").setMessage("还有商品没有扫描，确认完成？")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).show();
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key runs the same check as the back and complete buttons, so leaving
        // with unscanned products always asks first.
        complete();
    }

    @OnClick(R.id.back)
    void back() {
        // The back button does not close directly; it goes through complete().
        complete();
    }

}

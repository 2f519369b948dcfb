/*
 * Runs per-product scanning for one order's shipment. It takes an order id and a first courier
 * record from the intent, lists the order's products under a header that shows the courier
 * records, and starts a camera scan for the selected product and record. Scan counts come back
 * through onActivityResult and update the selected product in place, and extra courier records
 * come back from ScanTrackingActivity and are added to the header. The fields currentProduct and
 * currentTrackingCom hold the selection shared by the list tap handler, the header callbacks and
 * scan(). The back button, system back and the complete button all go through complete(), which
 * compares each product's scanned count with its real send count.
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
import com.pritedor.mall.modle.api.OrderAPI;
import com.pritedor.mall.modle.entry.ScanProduct;
import com.pritedor.mall.modle.entry.TrackingCom;
import com.pritedor.mall.module.scan.adapter.ScanProductAdapter;
import com.pritedor.mall.module.scan.view.ScanProductHeaderView;
import com.pritedor.mall.utils.DensityUtils;
import com.pritedor.mall.utils.ToastUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class ScanProductActivity extends BaseAppActivity implements ScanProductHeaderView.ScanHeaderListener {


    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Courier record that the next scan is tied to. It is set from the intent, replaced by the
     * header's choose callback and cleared when the matching record is deleted, and scan() refuses
     * to start while it is null.
     */
    private TrackingCom currentTrackingCom;
    /**
     * Product that a returned scan count is written to. It defaults to the first loaded product
     * and follows list taps.
     */
    private ScanProduct currentProduct;

    /**
     * Order id from the intent, 0 when the extra is absent. It is sent with every OrderAPI call
     * and passed on to the capture screen.
     */
    private int order_id;

    /**
     * Kept apart from REQUEST_TRACKING_CODE so onActivityResult can tell a returned scan count
     * from a returned courier record.
     */
    private static final int REQUEST_SCAN_CODE = 100;

    private ScanProductAdapter productAdapter;
    private ScanProductHeaderView headerView;

    /**
     * Every courier record shown in the header, starting with the one from the intent. Later
     * records are added to the end, and the whole list is passed to headerView.config again.
     */
    private ArrayList<TrackingCom> trackingComs = new ArrayList<>();
    private static final int REQUEST_TRACKING_CODE = 101;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_product);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        if (intent != null) {
            currentTrackingCom = (TrackingCom) intent.getSerializableExtra("trackingCom");
            // The starting record is marked selected before the header is configured, so the
            // header receives it already in that state.
            currentTrackingCom.selected = true;
            trackingComs.add(currentTrackingCom);
            order_id = intent.getIntExtra("order_id", 0);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every row, including the header row, gets 1 dp of space above it, which leaves a
                // thin gap between rows.
                outRect.set(0, DensityUtils.dp2px(ScanProductActivity.this, 1), 0, 0);
            }
        });

        productAdapter = new ScanProductAdapter(R.layout.item_scan_product_product, new ArrayList<ScanProduct>());
        headerView = new ScanProductHeaderView(this);
        headerView.setListener(this);
        // The header is added before the adapter is attached, so it sits above all product rows.
        productAdapter.addHeaderView(headerView);

        recyclerView.setAdapter(productAdapter);

        // config receives the shared list. Later additions change that same list and call config
        // again.
        headerView.config(trackingComs);

        productAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ScanProduct item = productAdapter.getItem(position);

                // The null check stops a tap that does not map to a product from changing the
                // selection.
                if (item == null) return;

                currentProduct = item;

                // Exactly one product ends up selected: the tapped index is set, every other row
                // is cleared, and then the whole list is redrawn.
                for (int i = 0; i < productAdapter.getData().size(); i++) {
                    ScanProduct item1 = productAdapter.getData().get(i);
                    item1.setSelect(i == position);
                }

                productAdapter.notifyDataSetChanged();
            }
        });


        loadData();

    }

    /**
     * Fetches the order's products and replaces the list. The first product is selected by
     * default, so after a reload the selection goes back to index 0 even if another row was tapped
     * before. An empty result leaves currentProduct as it was. A failure shows the exception
     * message as a toast.
     */
    private void loadData() {
        OrderAPI.scanProduct(order_id)
                .subscribe(new Consumer<ArrayList<ScanProduct>>() {
                    @Override
                    public void accept(ArrayList<ScanProduct> scanProducts) throws Exception {
                        if (scanProducts.size() > 0) {
                            scanProducts.get(0).setSelect(true);
                            currentProduct = scanProducts.get(0);
                        }
                        // setNewData replaces the whole list with the new objects, which drops the
                        // selection flags set on the earlier ones.
                        productAdapter.setNewData(scanProducts);
                    }
                }, e -> ToastUtils.showToast(e.getMessage()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A scan result has result_type 1 with the new scanSize, or 2 when the code could not be
        // parsed. Any other value is ignored, and resultCode is never checked.
        if (requestCode == REQUEST_SCAN_CODE && data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                if (extras.getInt("result_type") == 1) {
                    int scanSize = extras.getInt("scanSize");
                    // The returned count replaces scan_size instead of being added to it, and it
                    // goes to whichever product is current when the result arrives.
                    currentProduct.setScan_size(scanSize);
                    productAdapter.notifyDataSetChanged();
                } else if (extras.getInt("result_type") == 2) {
                    ToastUtils.showToast("解析二维码失败");
                }
            }
        }

        // Any returned intent that holds a trackingCom extra is accepted whatever its result code.
        // This is why the record from ScanTrackingActivity, sent back with its own result code, is
        // still taken.
        if (requestCode == REQUEST_TRACKING_CODE && data != null) {
            TrackingCom trackingCom = (TrackingCom) data.getSerializableExtra("trackingCom");
            if (trackingCom != null) {
                // The record is added with no duplicate check, so the same courier can appear in
                // the header twice.
                trackingComs.add(trackingCom);
                headerView.config(trackingComs);
            }

        }
    }


    /**
     * Both a product and a courier record must be chosen first. Then the camera permission is
     * requested; if granted, the capture screen opens with the product's current scan count, the
     * record and both ids, and its result comes back under REQUEST_SCAN_CODE. A denial only shows
     * a toast, and an error from the permission request is ignored.
     */
    @Override
    public void scan() {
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
                        Intent intent = new Intent(ScanProductActivity.this, CaptureActivity.class);
                        intent.putExtra("scanSize", currentProduct.getScan_size());
                        intent.putExtra("trackingCom", currentTrackingCom);
                        intent.putExtra("order_id", order_id);
                        intent.putExtra("product_id", currentProduct.getProduct_id());
                        startActivityForResult(intent, REQUEST_SCAN_CODE);
                    } else {
                        ToastUtils.showToast("相机权限");
                    }
                }, throwable -> {

                });
    }

    @Override
    public void onChooseTracking(TrackingCom trackingCom) {
        currentTrackingCom = trackingCom;
    }

    @Override
    public void onDeleteTracking(TrackingCom trackingCom) {

        if (currentTrackingCom != null && trackingCom.id == currentTrackingCom.id) {
            currentTrackingCom = null;
        }

        OrderAPI.reScanOrder(order_id, trackingCom.exp_code, trackingCom.id)
                .subscribe(o -> {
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
                        switch (index) {
                            case 0:
                                clearScan();
                                break;
                            case 1:
                                Intent intent = new Intent(ScanProductActivity.this, ScanTrackingActivity.class);
                                intent.putExtra("title", "新增快递单");
                                intent.putExtra("next", "新增快递单");
                                startActivityForResult(intent, REQUEST_TRACKING_CODE);
                                break;
                        }
                    }
                }).show();
    }

    /**
     * Asks for confirmation, then clears every scan for the order on the server and reloads the
     * list. Cancel only closes the dialog.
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
                        OrderAPI.clearScanOrder(order_id)
                                .subscribe(o -> {
                                    ToastUtils.showToast("删除成功");
                                    loadData();
                                }, e -> ToastUtils.showToast(e.getMessage()));
                    }
                }).show();
    }

    @OnClick(R.id.complete)
    void complete() {
        boolean finish = true;

        for (ScanProduct product : productAdapter.getData()) {
            // One mismatch is enough. The loop keeps running, but finish cannot become true again.
            if (product.getReal_send_size() != product.getScan_size()) {
                finish = false;
            }
        }

        if (finish) {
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
        complete();
    }

    @OnClick(R.id.back)
    void back() {
        complete();
    }

}

/*
 * Checkout screen that lists the products passed in the launching Intent, picks a delivery
 * address, fetches postage and recalculated prices, and keeps the payable-amount text matched to
 * delivery style, postage and any point deduction. onCreate builds the goods JSON used by postage
 * requests and chains the address list, postage and price recalculation. After that, header,
 * footer and IntegrationView callbacks update the shared fields total, postMonty, ziti, useScore
 * and scoreMoney. pay forwards these to PayOrderActivity, and a successful result from it is
 * passed back to this screen's caller.
 */
package com.pritedor.mall.module.placeorder;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pritedor.mall.R;
import com.pritedor.mall.base.BaseAppActivity;
import com.pritedor.mall.modle.api.AddressAPI;
import com.pritedor.mall.modle.api.OrderAPI;
import com.pritedor.mall.modle.entry.Address;
import com.pritedor.mall.modle.entry.DetailProduct;
import com.pritedor.mall.module.address.AddressManagerActivity;
import com.pritedor.mall.module.placeorder.adapter.ConfirmOrderAdapter;
import com.pritedor.mall.module.placeorder.view.ConfirmOrderFooterView;
import com.pritedor.mall.module.placeorder.view.ConfirmOrderHeaderView;
import com.pritedor.mall.module.placeorder.view.IntegrationView;
import com.pritedor.mall.utils.Formatter;
import com.pritedor.mall.utils.ToastUtils;
import com.pritedor.mall.view.ProgressDialog;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetTextI18n")
public class ConfirmOrderActivity extends BaseAppActivity implements ConfirmOrderHeaderView.ConfirmOrderHeaderViewListener, ConfirmOrderFooterView.ConfirmOrderFooterViewListener, IntegrationView.IntegrationViewListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.pay_money)
    TextView payMoney;
    @BindView(R.id.score_view)
    IntegrationView scoreView;
    private ConfirmOrderHeaderView headerView;
    private ConfirmOrderFooterView footerView;

    private ArrayList<DetailProduct> data;
    private Address address;
    /**
     * Sum of deal price times quantity over the recalculated products. It is set by total() once
     * the loading chain succeeds and stays 0 until then.
     */
    private double total;
    /**
     * Postage for the current address, 0 when the user has no address.
     */
    private double postMonty;
    /**
     * One object per product with goods_id, size and unit. Built once in onCreate and sent with
     * every postage request.
     */
    private JSONArray goodsList;
    /**
     * True when no product has an actual quantity, or when the header's style choice sets it.
     * While true, pay needs no address and postage is left out of the amount shown and paid.
     */
    private boolean ziti = false;
    private int saleType;
    private int productPayType;
    private ConfirmOrderAdapter adapter;
    /**
     * Set by integralMoney and cleared by onOpenScore(false). score and scoreMoney reach the
     * payment screen only while this is true.
     */
    private boolean useScore = false;
    private int score;
    private double scoreMoney = 0;
    private Disposable loadDisposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        ButterKnife.bind(this);
        scoreView.setListener(this);
        data = new ArrayList<>();
        Intent intent = getIntent();
        int totalActualNum = 0;
        if (intent != null) {
            data.addAll((ArrayList<DetailProduct>) intent.getSerializableExtra("productList"));
            saleType = intent.getIntExtra("saleType", 0);
        }

        headerView = new ConfirmOrderHeaderView(this);
        headerView.setListener(this);

        footerView = new ConfirmOrderFooterView(this);
        footerView.setFooterViewListener(this);
        // Only saleType 1 calls setVisible on the header and footer.
        if (saleType == 1) {
            headerView.setVisible();
            footerView.setVisible();
        }

        goodsList = new JSONArray();
        for (DetailProduct entry : data) {
            totalActualNum += entry.actualNum;
            // productPayType ends up with the last product's value.
            productPayType = entry.productPayType;
            JSONObject o = new JSONObject();
            try {
                o.put("goods_id", entry.getProduct_id());
                o.put("size", entry.actualNum);
                o.put("unit", entry.standard);
                goodsList.put(o);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        adapter = new ConfirmOrderAdapter(R.layout.item_confirm_order, new ArrayList<>());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // For example, two products with actualNum 0 give a sum of 0. No header, and so no address
        // chooser, is added, and ziti becomes true.
        if (totalActualNum > 0) {
            adapter.addHeaderView(headerView);
        }
        if (totalActualNum == 0) {
            ziti = true;
        }
        adapter.addFooterView(footerView);

        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("请稍后");
        progressDialog.show();

        // Picks the last address marked default, or else the first in the list, or else null. With
        // no address the postage step emits 0 instead of calling the postage API.
        loadDisposable = AddressAPI.addressList().flatMap(addressList -> {
            address = null;
            for (int i = 0; i < addressList.size(); i++) {
                Address item = addressList.get(i);
                if (item.isIs_default()) {
                    address = item;
                }
            }
            if (address == null && addressList.size() > 0) {
                address = addressList.get(0);
            }

            headerView.config(address);
            if (address == null) {
                return Observable.just(0D);
            }
            return OrderAPI.postage(address.getProvince(), goodsList.toString());
        }).flatMap(postage -> {
            postMonty = postage;
            footerView.config(ziti ? 0D : postage);
            return OrderAPI.reCalcPrice(data);
        }).subscribe(dealDetailProducts -> {
            adapter.setNewData(dealDetailProducts);
            total(dealDetailProducts);
            payMoney.setText("需要支付：" + Formatter.formatDouble(total + (ziti ? 0D : postMonty)));
            progressDialog.dismiss();
        }, throwable -> {
            progressDialog.dismiss();
            ToastUtils.showToast(throwable.getMessage());
        });
    }

    @Override
    protected void onDestroy() {
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Adds each product's deal price times its airNum plus actualNum onto total. For deal price
     * 20, airNum 1 and actualNum 2 it adds 60. It is called once from onCreate, so total starts
     * from 0.
     */
    private void total(ArrayList<DetailProduct> dealDetailProducts) {
        for (DetailProduct dealDetailProduct : dealDetailProducts) {
            this.total += dealDetailProduct.getDealPrice() * (dealDetailProduct.airNum + dealDetailProduct.actualNum);
        }
    }

    /**
     * Blocks only when delivery is needed and no address is set. Postage is sent as 0 under ziti,
     * point count and point money as 0 unless a deduction is active, and request code 1024 lets
     * onActivityResult pass a successful payment back.
     */
    @OnClick(R.id.pay_btn)
    void pay() {
        if (!ziti) {
            if (address == null) {
                ToastUtils.showToast("请选择收货地址");
                return;
            }
        }
        Intent intent = new Intent(this, PayOrderActivity.class);
        intent.putExtra("total", total);
        intent.putExtra("productList", data);
        intent.putExtra("address", address);
        intent.putExtra("postMoney", ziti ? 0D : postMonty);
        intent.putExtra("ziti", ziti);
        intent.putExtra("point", useScore ? score : 0);
        intent.putExtra("point_pay", useScore ? scoreMoney : 0);
        intent.putExtra("productPayType", productPayType);
        intent.putExtra("saleType", saleType);
        startActivityForResult(intent, 1024);
    }

    @OnClick(R.id.btn_close)
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                this.finish();
                break;
        }
    }

    /**
     * Request code for the address manager. onActivityResult recognizes that screen's reply by
     * result code 100, not by this code.
     */
    private static final int REQUSTCODE = 1;

    @Override
    public void onChooseAddress() {
        Intent intent = new Intent(this, AddressManagerActivity.class);
        startActivityForResult(intent, REQUSTCODE);
    }

    /**
     * Rebuilds the payable text from total, postage and deduction. For total 80, postage 12 and
     * deduction 8 it shows 84 with delivery and 72 with ziti, and the footer shows postage 0 under
     * ziti.
     */
    @Override
    public void onChooseStyle(boolean ziti) {
        this.ziti = ziti;
        if (ziti) {
            footerView.config(0);
            if (useScore) {
                payMoney.setText("需要支付：" + Formatter.formatDouble(total - scoreMoney));
            } else {
                payMoney.setText("需要支付：" + Formatter.formatDouble(total));
            }
        } else {
            if (useScore) {
                payMoney.setText("需要支付：" + Formatter.formatDouble(total + postMonty - scoreMoney));
            } else {
                payMoney.setText("需要支付：" + Formatter.formatDouble(total + postMonty));
            }
            footerView.config(postMonty);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any reply with result code 100 and an address extra replaces the current address and
        // starts a new postage request. A missing intent or extra keeps the old address.
        if (resultCode == 100) {
            if (data == null) {
                return;
            }
            Address address = (Address) data.getSerializableExtra("address");
            if (address == null) {
                return;
            }
            this.address = address;

            headerView.config(address);
            refreshPostage(address);
        }

        // A successful payment closes this screen and hands the payment screen's result data to
        // the caller unchanged.
        if (requestCode == 1024 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Requests postage for the given address and updates the footer, postMonty and the payable
     * text with total plus postage, less any point deduction in use. A null value changes nothing,
     * and an error only shows a toast.
     */
    private void refreshPostage(Address address) {
        if (address == null) {
            return;
        }

        OrderAPI.postage(address.getProvince(), goodsList.toString()).subscribe(aFloat -> {
            if (aFloat != null) {
                footerView.config(ziti ? 0D : aFloat);
                postMonty = aFloat;
                payMoney.setText("需要支付：" + Formatter.formatDouble(total + (ziti ? 0D : postMonty) - (useScore ? scoreMoney : 0)));
            }
        }, throwable -> ToastUtils.showToast(throwable.getMessage()));
    }

    /**
     * Opening only shows the IntegrationView with the current total and pay type, and the
     * deduction applies once integralMoney is called back. Closing clears useScore and restores
     * the amount without deduction, adding postage unless ziti.
     */
    @Override
    public void onOpenScore(boolean open) {
        if (open) {
            scoreView.show(total, productPayType);
        } else {
            if (ziti) {
                payMoney.setText("需要支付：" + Formatter.formatDouble(total));
            } else {
                payMoney.setText("需要支付：" + Formatter.formatDouble(total + postMonty));
            }
            useScore = false;
        }
    }

    /**
     * Stores the chosen point count and money, marks the deduction active, and subtracts the money
     * from the amount shown. For total 100, postage 10 and money 5 it shows 105, or 95 under ziti.
     */
    @Override
    public void integralMoney(int integralnum, double money) {
        footerView.showIntegration();
        useScore = true;
        scoreMoney = money;
        this.score = integralnum;
        if (ziti) {
            payMoney.setText("需要支付：" + Formatter.formatDouble(total - money));
        } else {
            payMoney.setText("需要支付：" + Formatter.formatDouble(total + postMonty - money));
        }
    }
}

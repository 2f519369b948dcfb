/*
 * Shows the order confirmation screen for the products passed in the intent, picks a delivery
 * address, fetches postage and hands everything on to PayPostFeeActivity. onCreate copies the
 * product list and builds goodsList once as a JSON array of goods_id, size and unit. It then
 * inflates one row per product, loads the address list and chains a postage request for the chosen
 * address's province. The address and postMonty fields are shared state: the first load and
 * refreshPostage after an address change both overwrite them, and pay() sends whatever they hold
 * at click time. A RESULT_OK from the payment screen is passed back up to this screen's caller.
 */
package com.pritedor.mall.module.placeorder;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.pritedor.mall.R;
import com.pritedor.mall.base.BaseAppActivity;
import com.pritedor.mall.modle.api.AddressAPI;
import com.pritedor.mall.modle.api.OrderAPI;
import com.pritedor.mall.modle.entry.Address;
import com.pritedor.mall.modle.entry.CloudProduct;
import com.pritedor.mall.module.address.AddressManagerActivity;
import com.pritedor.mall.utils.DensityUtils;
import com.pritedor.mall.utils.Formatter;
import com.pritedor.mall.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HandlerProductActivity extends BaseAppActivity {
    /**
     * Request code for the address manager; onActivityResult does not check it and matches the
     * returned address on resultCode 100 instead.
     */
    private static final int REQUSTCODE = 1;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.name_phone)
    TextView namePhone;
    @BindView(R.id.put_address_container)
    LinearLayout putAddressContainer;
    @BindView(R.id.address)
    TextView addressText;
    @BindView(R.id.product_container)
    LinearLayout productContainer;
    @BindView(R.id.post_fee)
    TextView postFee;
    @BindView(R.id.pay_money)
    TextView payMoney;
    @BindView(R.id.pay)
    TextView pay;
    /**
     * Products to ship, copied from the "product" extra; addViews renders them and pay() forwards
     * the same list.
     */
    private List<CloudProduct> products;
    private Address address;
    /**
     * Last postage returned by OrderAPI.postage; it stays 0 until a response arrives, and a null
     * address also yields 0. It is sent on as "postFee".
     */
    private double postMonty;
    /**
     * Built once in onCreate and reused as the goods payload for every postage request, including
     * those after an address change.
     */
    private JSONArray goodsList;
    private boolean addressPicked;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handler_product);
        ButterKnife.bind(this);
        products = new ArrayList<>();
        Intent intent = getIntent();
        if (intent != null) {
            products.addAll((ArrayList<CloudProduct>) intent.getSerializableExtra("product"));
        }

        goodsList = new JSONArray();
        for (CloudProduct p : products) {
            JSONObject jsonObject = new JSONObject();
            // A JSONException skips only that product, so goodsList can hold fewer entries than
            // products.
            try {
                jsonObject.put("goods_id", p.getId());
                jsonObject.put("size", p.getSendSize());
                jsonObject.put("unit", p.getUnit());
                goodsList.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Rows are added before the network calls, so the product list shows even if loading the
        // address or postage fails.
        addViews();
        disposables.add(AddressAPI.addressList()
                .flatMap(addresses -> {
                    if (addressPicked) {
                        return Observable.<Double>empty();
                    }
                    address = null;
                    // The loop does not break, so if several addresses are flagged default the
                    // last one wins.
                    for (int i = 0; i < addresses.size(); i++) {
                        Address e = addresses.get(i);
                        if (e.isIs_default()) {
                            address = e;
                        }
                    }
                    // With no default address the first one is used; an empty list leaves address
                    // null.
                    if (address == null && addresses.size() > 0) {
                        address = addresses.get(0);
                    }
                    // Fills the name/phone and address labels before postage is requested; a null
                    // address leaves them unchanged.
                    config(address);
                    if (address == null) {
                        // With no address the chain still emits, so the labels show a zero fee.
                        return Observable.just(0D);
                    } else {
                        return OrderAPI.postage(address.getProvince(), goodsList.toString());
                    }
                })
                .subscribe(aDouble -> {
                    if (aDouble != null && !addressPicked) {
                        this.postMonty = aDouble;
                        HandlerProductActivity.this.config(aDouble);
                    }
                }, throwable -> {
                    // Failures from either the address list or the postage call end here with a
                    // toast, and postMonty keeps its previous value.
                    ToastUtils.showToast(throwable.getMessage());
                }));
    }

    private void addViews() {
        if (products.size() > 0) {
            for (CloudProduct cloudProduct : products) {
                // Each product is preceded by a 6dp grey divider, so the container holds two views
                // per product: a divider, then a row.
                View line = new View(HandlerProductActivity.this);
                line.setBackgroundColor(Color.parseColor("#F3F3F3"));
                line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(HandlerProductActivity.this, 6)));
                productContainer.addView(line);

                // Inflated with a null parent, so the row gets explicit layout params of full
                // width and 129dp height.
                View contentView = getLayoutInflater().inflate(R.layout.item_handler_product, null);
                contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(HandlerProductActivity.this, 129)));
                ImageView image = contentView.findViewById(R.id.image);
                TextView name = contentView.findViewById(R.id.name);
                TextView unit = contentView.findViewById(R.id.unit);
                TextView size = contentView.findViewById(R.id.size);
                Glide.with(HandlerProductActivity.this).load(cloudProduct.getImage()).into(image);
                name.setText(cloudProduct.getGoods_name());
                unit.setText("规格：" + cloudProduct.getUnitName());
                size.setText("x " + cloudProduct.getSendSize());
                productContainer.addView(contentView);
            }
        }
    }

    /**
     * Both labels show the same amount, because the sum due on this screen is the postage alone; a
     * postage of 12.5 puts the formatted 12.5 in both.
     */
    private void config(double money) {
        payMoney.setText("需要支付：" + Formatter.formatDouble(money));
        postFee.setText("+ "+Formatter.formatDouble(money));
    }

    /**
     * Overload chosen by argument type: an Address updates the receiver labels and null is
     * ignored.
     */
    private void config(Address add) {
        if (add != null) {
            namePhone.setText(add.getReceiver_name() + "   " + add.getPhone());
            addressText.setText(add.getAddress());
        }
    }

    @OnClick({R.id.back, R.id.put_address_container, R.id.pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.put_address_container:
                startActivityForResult(new Intent(this, AddressManagerActivity.class), REQUSTCODE);
                break;
            case R.id.pay:
                pay();
                break;
        }
    }

    /**
     * Passes address (null if none was loaded), postMonty and products; request code 1024 is what
     * onActivityResult checks to forward the payment result.
     */
    private void pay() {
        Intent intent = new Intent(this, PayPostFeeActivity.class);
        intent.putExtra("address", address);
        intent.putExtra("postFee", postMonty);
        intent.putExtra("product", (Serializable) products);
        startActivityForResult(intent, 1024);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with resultCode 100 and data is taken as a newly chosen address, whatever the
        // request code. It replaces address, refreshes the labels and requests fresh postage.
        if (resultCode == 100 && data != null) {
            Address address = (Address) data.getSerializableExtra("address");
            addressPicked = true;
            this.address = address;
            config(address);
            refreshPostage(address);
        }

        // Only a RESULT_OK from the payment screen closes this one, passing its data through
        // unchanged.
        if (requestCode == 1024) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    /**
     * Uses the same goodsList payload as the first load. Labels and postMonty change only when a
     * non-null value arrives; on failure a toast shows and the old postage stays.
     */
    private void refreshPostage(Address add) {
        disposables.add(OrderAPI.postage(add.getProvince(), goodsList.toString())
                .subscribe(aDouble -> {
                    if (aDouble != null) {
                        config(aDouble);
                        this.postMonty = aDouble;
                    }
                }, e -> {
                    ToastUtils.showToast(e.getMessage());
                }));
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }
}

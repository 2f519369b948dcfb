/*
 * Adds a new address or edits an existing one for AddressManagerActivity, which starts it for a
 * result with the extras "address" (a blank Address when adding) and "addAddress". The region is
 * chosen province, city and district in turn from assets/province.json. Saving goes through
 * AddressAPI.addAddress or updateAddress and returns result code 10 with "addAddress" and the
 * edited "address".
 */
package com.pritedor.mall.module.address;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pritedor.mall.R;
import com.pritedor.mall.base.BaseAppActivity;
import com.pritedor.mall.modle.api.AddressAPI;
import com.pritedor.mall.modle.entry.Address;
import com.pritedor.mall.utils.GetJsonDataUtil;
import com.pritedor.mall.utils.ToastUtils;

import io.reactivex.Observable;

public class AddressEditActivity extends BaseAppActivity {
    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.region)
    TextView region;
    @BindView(R.id.edit_address)
    EditText editAddress;

    /**
     * Holds the object received in "address". save() writes the edited values into it and returns
     * it, so its id and is_default carry over to the update.
     */
    private Address address;
    private boolean addAddress;
    /**
     * The region parts are held apart from the views. They are set from the incoming address and
     * replaced together only when a district is picked, and province alone gates save().
     */
    private String province;
    private String city;
    private String district;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_edit);
        ButterKnife.bind(this);
        // The caller must supply "address"; without it, address is null and the reads below throw
        // NullPointerException.
        address = (Address) getIntent().getSerializableExtra("address");
        addAddress = getIntent().getBooleanExtra("addAddress", false);
        province = address.getProvince();
        city = address.getCity();
        district = address.getDistrict();
        editName.setText(address.getReceiver_name());
        editPhone.setText(address.getPhone());
        editAddress.setText(address.getAddress());
        // An empty province leaves the region label as laid out, which is what a blank Address
        // from the add path gives.
        if (!TextUtils.isEmpty(province)) {
            region.setText(province + city + district);
        }
    }

    @OnClick(R.id.region)
    void chooseRegion() {
        // province.json is read and parsed on every tap, on the main thread. Each province holds a
        // "city" array and each city holds an "area" array.
        JsonArray provinces = new JsonParser().parse(new GetJsonDataUtil().getJson(this, "province.json")).getAsJsonArray();
        // Three dialogs open in turn, each built from the previous pick. The region fields change
        // only when a district is chosen, so closing a dialog early keeps the old region.
        choose(provinces, p -> {
            JsonArray cities = provinces.get(p).getAsJsonObject().getAsJsonArray("city");
            choose(cities, c -> {
                JsonArray areas = cities.get(c).getAsJsonObject().getAsJsonArray("area");
                choose(areas, d -> {
                    // The lambdas capture the indexes p and c, so all three names come from the
                    // same picks. For example, picks 0, 2 and 1 take provinces[0], its city[2] and
                    // that city's area[1].
                    province = name(provinces.get(p));
                    city = name(cities.get(c));
                    district = name(areas.get(d));
                    region.setText(province + city + district);
                });
            });
        });
    }

    private interface OnPick {
        void pick(int which);
    }

    /**
     * Shows the names as a list dialog and reports the tapped index. That index lines up with
     * items because names is filled in the same order.
     */
    private void choose(JsonArray items, OnPick onPick) {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = name(items.get(i));
        }
        new AlertDialog.Builder(this)
                .setItems(names, (dialog, which) -> onPick.pick(which))
                .show();
    }

    /**
     * Accepts either an object with a "name" member or a bare string, so any level can use either
     * form; any other shape throws.
     */
    private static String name(JsonElement item) {
        return item.isJsonObject() ? item.getAsJsonObject().get("name").getAsString() : item.getAsString();
    }

    @OnClick(R.id.save)
    void save() {
        String name = editName.getText().toString().trim();
        String phone = editPhone.getText().toString().trim();
        String detail = editAddress.getText().toString().trim();
        // The checks run in this order and stop at the first failure, so only one toast shows.
        // city and district are not checked on their own, because a district pick sets all three
        // together.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast("请输入收货人");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast("请输入手机号码");
            return;
        }
        if (TextUtils.isEmpty(province)) {
            ToastUtils.showToast("请选择所在地区");
            return;
        }
        if (TextUtils.isEmpty(detail)) {
            ToastUtils.showToast("请输入详细地址");
            return;
        }
        // Adding sends no id or default flag, while updating reuses the address's id and keeps its
        // is_default as it was.
        Observable<JsonObject> request = addAddress
                ? AddressAPI.addAddress(province, city, district, detail, name, phone)
                : AddressAPI.updateAddress(address.getId(), province, city, district, detail, name, phone, address.isIs_default());
        // The object changes only after the server accepts, so a failed request leaves it as it
        // arrived. The toast text is the response's "data" member, read as a string.
        request.subscribe(response -> {
            address.setReceiver_name(name);
            address.setPhone(phone);
            address.setProvince(province);
            address.setCity(city);
            address.setDistrict(district);
            address.setAddress(detail);
            ToastUtils.showToast(response.get("data").getAsString());
            Intent data = new Intent();
            data.putExtra("addAddress", addAddress);
            data.putExtra("address", address);
            // back() finishes with no result set, which the platform reports as RESULT_CANCELED,
            // so only a successful save returns 10.
            setResult(10, data);
            finish();
        }, e -> ToastUtils.showToast(e.getMessage()));
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }
}

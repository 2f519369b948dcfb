package com.pritedor.mall.modle.api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pritedor.mall.modle.entry.Address;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

public class AddressAPI extends API {
    /**
     * 获取用户配送地址列表
     **/
    public static Observable<ArrayList<Address>> addressList() {
        // Each element of the data array becomes an Address. A missing or empty array gives an
        // empty list rather than an error.
        return base.addressList()
                .map(object -> {
                    ArrayList<Address> addresses = new ArrayList<>();
                    JsonArray array = object.getAsJsonArray("data");
                    if (array != null && array.size() > 0) {
                        for (int i = 0; i < array.size(); i++) {
                            JsonElement data = array.get(i);
                            // A new Gson is built for each element. The result is the same as
                            // sharing one, as in the other APIs.
                            Gson gson = new Gson();
                            Address ad = gson.fromJson(data, Address.class);
                            addresses.add(ad);
                        }
                    }
                    return addresses;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 新增收货地址
     *
     * @param province 省
     * @param city     市
     * @param district 区
     * @param address  详细地址
     * @param name     联系人姓名
     * @param phone    联系人电话
     */
    public static Observable<JsonObject> addAddress(String province, String city, String district, String address, String name, String phone) {
        return base.addAddress(name, phone, province, city, district, address)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 修改收货地址
     *
     * @param addressId 收货地址id
     * @param province  省
     * @param city      市
     * @param district  区
     * @param address   详细地址
     * @param name      联系人姓名
     * @param phone     联系人电话
     * @param isDefault 是否默认 true设置为默认地址，否则不设置
     */
    public static Observable<JsonObject> updateAddress(int addressId, String province, String city, String district, String address, String name, String phone, boolean isDefault) {
        // isDefault is sent along with the edited fields. Passing false only leaves the default
        // unchanged and does not clear it.
        return base.updateAddress(addressId, name, phone, province, city, district, address, isDefault)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 删除配送地址
     *
     * @param addressId 配送地址id
     **/
    public static Observable<JsonObject> deleteAddress(int addressId) {
        return base.deleteAddress(addressId)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 设置默认收货地址
     *
     * @param addressId
     */
    public static Observable<JsonObject> setDefaultAddress(int addressId) {
        return base.setDefaultAddress(addressId)
                .observeOn(AndroidSchedulers.mainThread());
    }

}

/*
 * A delivery address that travels between screens as a Serializable intent extra.
 * AddressEditActivity reads it from "address", overwrites the receiver, phone, region and detail
 * fields after a successful save, and returns it in its result. The id has no setter, so an edited
 * copy keeps the id it arrived with.
 */
package com.pritedor.mall.modle.entry;

import java.io.Serializable;

public class Address implements Serializable {
    private int id;
    private String receiver_name;
    private String phone;
    private String province;
    private String city;
    private String district;
    private String address;
    /**
     * AddressEditActivity never changes this value; it sends the current value unchanged with
     * updateAddress.
     */
    private boolean is_default;

    public int getId() {
        return id;
    }

    public String getReceiver_name() {
        return receiver_name;
    }

    public void setReceiver_name(String receiver_name) {
        this.receiver_name = receiver_name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isIs_default() {
        return is_default;
    }

    public void setIs_default(boolean is_default) {
        this.is_default = is_default;
    }
}

/*
 * Represents one cart line received as JSON and mapped by Gson onto same-named fields, such as
 * product_uprice or product_img_url. objectFromData parses a single object and
 * arrayShoppingCartFromData a JSON array, each through a new Gson instance. Beyond the parsed data
 * the class carries a client-side boolean isSelect, separate from the int selected that comes from
 * the payload, and neither setter updates the other.
 */
package com.pritedor.mall.modle.entry;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ShoppingCart implements Serializable {

    /**
     * Kept separate from price below; both are doubles read straight from the JSON, and nothing
     * here computes one from the other.
     */
    private double product_uprice;
    private String product_name;
    private int yun_size;
    private int size;
    private double price;
    private int unit;
    private int id;
    private int product_id;
    private int selected;
    private int real_send_size;
    private String product_img_url;
    private String unitName;
    /**
     * Defaults to false; Gson calls the implicit no-argument constructor, so a payload without an
     * isSelect key leaves this false.
     */
    private boolean isSelect = false;
    private int productPayType;

    public static ShoppingCart objectFromData(String str) {

        return new Gson().fromJson(str, ShoppingCart.class);
    }

    public static List<ShoppingCart> arrayShoppingCartFromData(String str) {

        // The TypeToken anonymous subclass records ArrayList<ShoppingCart> at run time, since a
        // plain class literal would lose the element type to erasure and Gson would yield maps.
        Type listType = new TypeToken<ArrayList<ShoppingCart>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public double getProduct_uprice() {
        return product_uprice;
    }

    public void setProduct_uprice(double product_uprice) {
        this.product_uprice = product_uprice;
    }

    public int getYun_size() {
        return yun_size;
    }

    public void setYun_size(int yun_size) {
        this.yun_size = yun_size;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public int getReal_send_size() {
        return real_send_size;
    }

    public void setReal_send_size(int real_send_size) {
        this.real_send_size = real_send_size;
    }

    public String getProduct_img_url() {
        return product_img_url;
    }

    public void setProduct_img_url(String product_img_url) {
        this.product_img_url = product_img_url;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Writes isSelect, the local flag; the payload's selected value is changed only through
     * setSelected.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public int getProductPayType() {
        return productPayType;
    }

    public void setProductPayType(int productPayType) {
        this.productPayType = productPayType;
    }
}

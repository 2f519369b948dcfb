/*
 * Gson-mapped product detail record whose field names match the JSON keys, with static factories
 * that parse a single object or a JSON array string. It carries unit and box prices, market
 * prices, pay type, unit names and counts, sale fields, and a nested ImgsUser list of image URLs.
 * Private fields are accessed through getter/setter pairs, while the pay type, unit and count
 * fields are public. The record is Serializable.
 */
package com.pritedor.mall.modle.entry;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DetailProduct implements Serializable {

    private int product_id;
    private String product_name;
    private double singlePrice;
    private double boxPrice;
    /**
     * Gson keeps this empty-string default when the key is absent, because the class has an
     * implicit no-arg constructor. An explicit null in the JSON still overwrites it.
     */
    private String product_img_url = "";
    private double singleMarketPrice;
    private double boxMarketPrice;
    private int rate;
    private String product_detail;
    private List<ImgsUser> imgs;
    public int productPayType;// 0 官方 1 第三方
    public String unitName;
    public String singleUnitName;
    public String boxUnitName;
    public int airNum;
    public int actualNum;
    public int standard;
    public int saleUnit;
    private int saleType;
    private String saleText;
    private long saleStartTime;

    private int saleStock;
    private double salePrice;
    private double dealPrice;


    /**
     * Each call builds a new Gson. Malformed input makes fromJson throw JsonSyntaxException, and a
     * null string returns null.
     */
    public static DetailProduct objectFromData(String str) {

        return new Gson().fromJson(str, DetailProduct.class);
    }

    public static List<DetailProduct> arrayDetailProductFromData(String str) {

        // The anonymous TypeToken subclass keeps ArrayList<DetailProduct> at runtime. A plain
        // class literal would lose the element type to erasure, and Gson would build LinkedTreeMap
        // elements instead.
        Type listType = new TypeToken<ArrayList<DetailProduct>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public double getSinglePrice() {
        return singlePrice;
    }

    public void setSinglePrice(double singlePrice) {
        this.singlePrice = singlePrice;
    }

    public double getBoxPrice() {
        return boxPrice;
    }

    public void setBoxPrice(double boxPrice) {
        this.boxPrice = boxPrice;
    }

    public String getProduct_img_url() {
        return product_img_url;
    }

    public void setProduct_img_url(String product_img_url) {
        this.product_img_url = product_img_url;
    }

    public double getSingleMarketPrice() {
        return singleMarketPrice;
    }

    public void setSingleMarketPrice(double singleMarketPrice) {
        this.singleMarketPrice = singleMarketPrice;
    }

    public double getBoxMarketPrice() {
        return boxMarketPrice;
    }

    public void setBoxMarketPrice(double boxMarketPrice) {
        this.boxMarketPrice = boxMarketPrice;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public String getProduct_detail() {
        return product_detail;
    }

    public void setProduct_detail(String product_detail) {
        this.product_detail = product_detail;
    }

    public List<ImgsUser> getImgs() {
        return imgs;
    }

    public void setImgs(List<ImgsUser> imgs) {
        this.imgs = imgs;
    }

    /**
     * Prints only the fields through imgs; the pay, unit, count and sale fields are left out.
     */
    @Override
    public String toString() {
        return "DetailProduct{" +
                "product_id=" + product_id +
                ", product_name='" + product_name + '\'' +
                ", singlePrice=" + singlePrice +
                ", boxPrice=" + boxPrice +
                ", product_img_url='" + product_img_url + '\'' +
                ", singleMarketPrice=" + singleMarketPrice +
                ", boxMarketPrice=" + boxMarketPrice +
                ", rate=" + rate +
                ", product_detail='" + product_detail + '\'' +
                ", imgs=" + imgs +
                '}';
    }

    public int getSaleType() {
        return saleType;
    }

    public void setSaleType(int saleType) {
        this.saleType = saleType;
    }

    public String getSaleText() {
        return saleText;
    }

    public void setSaleText(String saleText) {
        this.saleText = saleText;
    }

    public long getSaleStartTime() {
        return saleStartTime;
    }

    public void setSaleStartTime(long saleStartTime) {
        this.saleStartTime = saleStartTime;
    }

    public int getSaleStock() {
        return saleStock;
    }

    public void setSaleStock(int saleStock) {
        this.saleStock = saleStock;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(double salePrice) {
        this.salePrice = salePrice;
    }

    public double getDealPrice() {
        return dealPrice;
    }

    public void setDealPrice(double dealPrice) {
        this.dealPrice = dealPrice;
    }

    /**
     * One entry of the imgs array, filled from its image_url key.
     */
    public static class ImgsUser implements Serializable{

        private String image_url;

        public static ImgsUser objectFromData(String str) {

            return new Gson().fromJson(str, ImgsUser.class);
        }

        /**
         * Uses the same TypeToken approach as the outer class, so the elements parse as ImgsUser
         * objects rather than maps.
         */
        public static List<ImgsUser> arrayImgsUserFromData(String str) {

            Type listType = new TypeToken<ArrayList<ImgsUser>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }
    }

}

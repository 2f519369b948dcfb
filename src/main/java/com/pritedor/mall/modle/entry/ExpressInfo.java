/*
 * Holds shipping information for one order, parsed from JSON with Gson, along with a list of
 * Detail entries for the goods in the shipment. Gson binds JSON keys to field names, so the input
 * must use order_id, shippingStatus, image, shippingDate, kd_code and details. The accessors
 * expose some of these under other names, such as getOrderId, getProductImage and getExpressSN.
 * objectFromData parses one object and arrayExpressInfoFromData parses a JSON array; Detail has
 * the matching pair of parsers.
 */
package com.pritedor.mall.modle.entry;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ExpressInfo implements Serializable {

    private int order_id;
    private String shippingStatus;
    private String image;
    /**
     * A long, so numbers past the int range parse without overflow.
     */
    private long shippingDate;
    private String kd_code;

    private List<Detail> details;

    /**
     * Null or empty input yields null, and malformed JSON throws JsonSyntaxException, as with any
     * Gson.fromJson call.
     */
    public static ExpressInfo objectFromData(String str) {

        return new Gson().fromJson(str, ExpressInfo.class);
    }

    public static List<ExpressInfo> arrayExpressInfoFromData(String str) {

        // The anonymous TypeToken subclass keeps the ArrayList<ExpressInfo> element type at
        // runtime, so elements come back as ExpressInfo objects rather than generic maps.
        Type listType = new TypeToken<ArrayList<ExpressInfo>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public int getOrderId() {
        return order_id;
    }

    public void setOrderId(int order_id) {
        this.order_id = order_id;
    }

    public String getShippingStatus() {
        return shippingStatus;
    }

    public void setShippingStatus(String shippingStatus) {
        this.shippingStatus = shippingStatus;
    }

    public String getProductImage() {
        return image;
    }

    public void setProductImage(String image) {
        this.image = image;
    }

    public long getShippingDate() {
        return shippingDate;
    }

    public void setShippingDate(long shippingDate) {
        this.shippingDate = shippingDate;
    }

    public String getExpressSN() {
        return kd_code;
    }

    public void setExpressSN(String kd_code) {
        this.kd_code = kd_code;
    }

    public List<Detail> getDetail() {
        return details;
    }

    public void setDetail(List<Detail> details) {
        this.details = details;
    }

    /**
     * Static nested, so Gson can build it without an enclosing ExpressInfo; being Serializable
     * keeps a whole parsed ExpressInfo serializable.
     */
    public static class Detail implements Serializable {
        private int size;
        private int unit;
        private String goodsName;

        public static Detail objectFromData(String str) {

            return new Gson().fromJson(str, Detail.class);
        }

        public static List<Detail> arrayDetailUserFromData(String str) {

            Type listType = new TypeToken<ArrayList<Detail>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public int getUnit() {
            return unit;
        }

        public void setUnit(int unit) {
            this.unit = unit;
        }
    }
}

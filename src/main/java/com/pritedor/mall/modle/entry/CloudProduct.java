/*
 * Fields from the server are getter-only, while select and sendSize have setters so the screen can
 * record the user's choice on the same object. Being Serializable, the object can pass between
 * screens in an Intent or Bundle with those choices included.
 */
package com.pritedor.mall.modle.entry;

import java.io.Serializable;

/**
 * A product held in the cloud warehouse; select and sendSize are what the user picked on screen.
 */
public class CloudProduct implements Serializable {
    private int id;
    private int goods_id;
    private String goods_name;
    private int yun_size;
    private String unitName;
    private String image;
    private int own_user_id;
    private int unit;
    private double price;
    /**
     * Defaults to false, so nothing counts as picked until it is set.
     */
    private boolean select;
    /**
     * setSendSize stores any value as given, including 0 or negatives, so any limit against
     * yun_size must be checked by the caller.
     */
    private int sendSize;

    public int getId() {
        return id;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public int getYun_size() {
        return yun_size;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getImage() {
        return image;
    }

    public int getOwn_user_id() {
        return own_user_id;
    }

    public int getUnit() {
        return unit;
    }

    public double getPrice() {
        return price;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getSendSize() {
        return sendSize;
    }

    public void setSendSize(int sendSize) {
        this.sendSize = sendSize;
    }
}

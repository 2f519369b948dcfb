/*
 * Fields from the server are getter-only, and the four fields with setters hold screen state on
 * the same object. Because the class is Serializable, a copy passed between screens carries that
 * state with it.
 */
package com.pritedor.mall.modle.entry;

import java.io.Serializable;

/**
 * A product of the quick-order and exchange lists; select, actualNum, airNum and sendSize are what
 * the user picked on screen.
 */
public class SoonProduct implements Serializable {
    private int productId;
    private String productName;
    private String productImg;
    /**
     * price and marketPrice are doubles, so sums can carry binary rounding, such as 0.1 + 0.2
     * giving 0.30000000000000004; format them before display.
     */
    private double price;
    private double marketPrice;
    private int rate;
    private int unit;
    private String unitName;
    private int productPayType;
    private boolean select;
    /**
     * actualNum, airNum and sendSize each default to 0 and accept any int from their setters. No
     * relation among them, or to any stock count, is kept here.
     */
    private int actualNum;
    private int airNum;
    private int sendSize;

    public int getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductImg() {
        return productImg;
    }

    public double getPrice() {
        return price;
    }

    public double getMarketPrice() {
        return marketPrice;
    }

    public int getRate() {
        return rate;
    }

    public int getUnit() {
        return unit;
    }

    public String getUnitName() {
        return unitName;
    }

    public int getProductPayType() {
        return productPayType;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getActualNum() {
        return actualNum;
    }

    public void setActualNum(int actualNum) {
        this.actualNum = actualNum;
    }

    public int getAirNum() {
        return airNum;
    }

    public void setAirNum(int airNum) {
        this.airNum = airNum;
    }

    public int getSendSize() {
        return sendSize;
    }

    public void setSendSize(int sendSize) {
        this.sendSize = sendSize;
    }
}

/*
 * A parcel's tracking record: the product picture and count, status text, carrier and tracking
 * number, plus the list of tracking steps.
 */
package com.pritedor.mall.modle.entry;

import java.util.List;

/**
 * One parcel with its tracking steps.
 */
public class ExpressDetail {
    private String productImage;
    private int productNum;
    private String shippingStatus;
    private String expressCom;
    private String expressSN;
    private List<Detail> detail;

    public String getProductImage() {
        return productImage;
    }

    public int getProductNum() {
        return productNum;
    }

    public String getShippingStatus() {
        return shippingStatus;
    }

    public String getExpressCom() {
        return expressCom;
    }

    public String getExpressSN() {
        return expressSN;
    }

    public List<Detail> getDetail() {
        return detail;
    }

    public static class Detail {
        /**
         * Unix seconds.
         */
        private long time;
        private String context;

        /**
         * Multiply by 1000L before building a Date or comparing with System.currentTimeMillis().
         * For example, 1,600,000,000 s becomes 1,600,000,000,000 ms, which is beyond int range, so
         * keep the value as a long.
         */
        public long getTime() {
            return time;
        }

        public String getContext() {
            return context;
        }
    }
}

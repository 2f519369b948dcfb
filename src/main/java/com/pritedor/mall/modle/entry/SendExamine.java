/*
 * A read-only shipping request with its goods and receiver. status1, status2 and expressCount are
 * public fields that can be read or written directly, while the others are private with getters
 * only.
 */
package com.pritedor.mall.modle.entry;

import java.util.List;

/**
 * A shipping request addressed to the agent, or a shipment awaiting review.
 */
public class SendExamine {
    /**
     * These are public with no accessors, unlike the rest, so code reads and writes the fields
     * directly.
     */
    public String status1;
    public int status2;
    public int expressCount;
    private int id;
    private String out_sn;
    private String buyerName;
    /**
     * Stays null when not filled, so callers must check it before iterating.
     */
    private List<DetailProduct> details;
    private String receiverName;
    private String receiverPhone;
    private String receiverAddress;

    public int getId() {
        return id;
    }

    public String getOut_sn() {
        return out_sn;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public List<DetailProduct> getDetails() {
        return details;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    /**
     * It has the same shape as CloudApply.DetailsProduct but is a separate type, so the two are
     * not interchangeable.
     */
    public static class DetailProduct {
        private String image;
        private String name;
        private int size;
        private String unitName;

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public int getSize() {
            return size;
        }

        public String getUnitName() {
            return unitName;
        }
    }
}

/*
 * A read-only record of a cloud-warehouse application. Every field has only a getter, so values
 * are set only by filling the private fields directly, for example by reflection. A field left
 * unfilled stays null, or 0 for the int fields.
 */
package com.pritedor.mall.modle.entry;

import java.util.List;

/**
 * One application to move goods out of the cloud warehouse.
 */
public class CloudApply {
    private int id;
    private String order_sn;
    /**
     * There are two status fields, one text and one numeric, and nothing in this class ties the
     * two together.
     */
    private String status1;
    private int status2;
    /**
     * Stays null when not filled, so callers must check it before iterating.
     */
    private List<DetailsProduct> details;
    private String receiverName;
    private String receiverPhone;
    private String receiverAddress;
    private int buyerId;
    private int expressCount;

    public int getId() {
        return id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getStatus1() {
        return status1;
    }

    public int getStatus2() {
        return status2;
    }

    public List<DetailsProduct> getDetails() {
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

    public int getBuyerId() {
        return buyerId;
    }

    public int getExpressCount() {
        return expressCount;
    }

    /**
     * One product line of the application, read-only like its outer class.
     */
    public static class DetailsProduct {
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

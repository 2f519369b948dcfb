/*
 * A read-only stock movement: its date kept as text, a numeric status and the products moved.
 * Every field is getter-only and stays null or 0 when not filled.
 */
package com.pritedor.mall.modle.entry;

import java.util.List;

/**
 * One movement of cloud-warehouse stock (a purchase, an application or an exchange).
 */
public class CloudDetail {
    private String createDate;
    private int status;
    private List<DetailProduct> detail;

    public String getCreateDate() {
        return createDate;
    }

    public int getStatus() {
        return status;
    }

    public List<DetailProduct> getDetail() {
        return detail;
    }

    /**
     * One product of the movement, with the amount moved.
     */
    public static class DetailProduct {
        private String name;
        private int amount;

        public String getName() {
            return name;
        }

        public int getAmount() {
            return amount;
        }
    }
}

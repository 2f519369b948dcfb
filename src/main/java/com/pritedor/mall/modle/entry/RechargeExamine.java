/*
 * A read-only recharge request. The amount is text, not a number, so it must be parsed before any
 * arithmetic, and fields left unfilled read as null or 0.
 */
package com.pritedor.mall.modle.entry;

/**
 * A recharge request of a team member, waiting for or after review.
 */
public class RechargeExamine {
    private int id;
    private String applyer;
    private String amount;
    private String phone;
    private String optionDate;
    private int level;
    /**
     * There are two status fields, one text and one numeric, both getter-only.
     */
    private String status1;
    private int status2;

    public int getId() {
        return id;
    }

    public String getApplyer() {
        return applyer;
    }

    public String getAmount() {
        return amount;
    }

    public String getPhone() {
        return phone;
    }

    public String getOptionDate() {
        return optionDate;
    }

    public int getLevel() {
        return level;
    }

    public String getStatus1() {
        return status1;
    }

    public int getStatus2() {
        return status2;
    }
}

/*
 * Recharge record parsed from JSON with Gson, holding an amount, a text status, a numeric status
 * and an operation time. objectFromData parses one object and arrayRechargeRecordFromData parses a
 * JSON array.
 */
package com.pritedor.mall.modle.entry;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RechargeRecord implements Serializable {

    /**
     * amount : 100
     * status1 : 支付中
     * status2 : 1
     * optionDate : 2017-09-02 02:29:45
     */

    private int amount;
    private String status1;
    private int status2;
    private String optionDate;

    public static RechargeRecord objectFromData(String str) {

        return new Gson().fromJson(str, RechargeRecord.class);
    }

    /**
     * The TypeToken keeps ArrayList<RechargeRecord> at runtime; null or empty input returns null.
     */
    public static List<RechargeRecord> arrayRechargeRecordFromData(String str) {

        Type listType = new TypeToken<ArrayList<RechargeRecord>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * The amount is an int: JSON 100 or 100.0 parses, while 100.5 fails with JsonSyntaxException.
     */
    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getStatus1() {
        return status1;
    }

    public void setStatus1(String status1) {
        this.status1 = status1;
    }

    public int getStatus2() {
        return status2;
    }

    public void setStatus2(int status2) {
        this.status2 = status2;
    }

    /**
     * Kept as the raw text from the JSON; nothing here converts it to a date.
     */
    public String getOptionDate() {
        return optionDate;
    }

    public void setOptionDate(String optionDate) {
        this.optionDate = optionDate;
    }
}

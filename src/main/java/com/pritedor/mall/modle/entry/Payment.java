/*
 * Payment record parsed from JSON with Gson. objectFromData parses one object and
 * arrayPaymentFromData parses a JSON array.
 */
package com.pritedor.mall.modle.entry;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Payment implements Serializable {

    /**
     * amount : 100.00
     * status1 : 支付中
     * status2 : 1
     * createDate : 2017-09-02 02:29:45
     */

    private String amount;
    private String status1;
    private int status2;
    /**
     * Kept as the raw text from the JSON; nothing here parses it into a date.
     */
    private String createDate;

    public static Payment objectFromData(String str) {

        return new Gson().fromJson(str, Payment.class);
    }

    /**
     * The TypeToken keeps the element type, so the list holds Payment objects; null or empty input
     * returns null.
     */
    public static List<Payment> arrayPaymentFromData(String str) {

        Type listType = new TypeToken<ArrayList<Payment>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * Kept as a String, so a value like 100.00 keeps both decimal places instead of becoming
     * 100.0.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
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

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}

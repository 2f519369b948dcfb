/*
 * A read-only list row with getter-only fields. The order date and status are held as text exactly
 * as given, so any formatting or parsing is left to the screen showing them.
 */
package com.pritedor.mall.modle.entry;

/**
 * One row of the order or system message list.
 */
public class OrderMessage {
    private int id;
    private String avatar;
    private String orderStatus;
    private String orderDate;
    private String content;

    public int getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getContent() {
        return content;
    }
}

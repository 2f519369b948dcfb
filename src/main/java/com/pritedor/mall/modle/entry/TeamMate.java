/*
 * A read-only team member. level and state are numbers whose meaning this class does not define,
 * and consume and amount are doubles. Every field reads as null or 0 when not filled.
 */
package com.pritedor.mall.modle.entry;

/**
 * A member of the user's team.
 */
public class TeamMate {
    private int id;
    private String avatar;
    private String name;
    private int level;
    private int state;
    private String phone;
    private String wechat;
    private double consume;
    private double amount;

    public int getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    public int getState() {
        return state;
    }

    public String getPhone() {
        return phone;
    }

    public String getWechat() {
        return wechat;
    }

    public double getConsume() {
        return consume;
    }

    public double getAmount() {
        return amount;
    }
}

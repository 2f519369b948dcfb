/*
 * Stores the signed-in user's profile as a Realm object keyed by userId: token, contact and
 * identity fields, balance, score, team and agent data, and profit totals. Fields are public and
 * the accessors read or write them directly, with no validation.
 */
package com.pritedor.mall.modle.entry;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class User extends RealmObject{
    /**
     * Realm requires userId to be unique across stored User objects.
     */
    @PrimaryKey
    public int userId;
    public int userType;
    public String token;
    public String phone;
    public int level;
    public String avatar;
    public String idcard;
    public String idcardName;
    public int idVerifiedStatus;
    public int sex;
    public double money;
    public int score;
    public int hisAccount;
    public int newAccount;
    public String contractCode;
    public int teamId;
    public String superAgentPhone;
    public String superAgentName;
    public String superAgentAvatar;
    public double teamSales;

    public double monthProfit;
    public double totalProfit;


    /**
     * Sets sex to 1 and the agent and idcard strings to empty, so those fields start non-null on a
     * new instance.
     */
    public User(){
        sex = 1;
        superAgentPhone = "";
        superAgentName = "";
        superAgentAvatar = "";
        idcard = "";
    }

    @Override
    public String toString() {
        // Prints only userId, userType, token, idcardName, avatar and level; the other fields
        // never appear in the output.
        return "User{" +
                "userId=" + userId +
                ", userType=" + userType +
                ", token='" + token + '\'' +
                ", idcardName='" + idcardName + '\'' +
                ", avatar='" + avatar + '\'' +
                ", level=" + level +
                '}';
    }

    public int getUserId() {
        return userId;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int realmGet$userId() {
        return userId;
    }

    public int realmGet$userType() {
        return userType;
    }

    public String realmGet$idcardName() {
        return idcardName;
    }

    public int realmGet$level() {
        return level;
    }

    public double realmGet$money() {
        return money;
    }

    public int realmGet$score() {
        return score;
    }

    public double realmGet$teamSales() {
        return teamSales;
    }

    public double realmGet$monthProfit() {
        return monthProfit;
    }

    public double realmGet$totalProfit() {
        return totalProfit;
    }

    /**
     * Assigns money directly, as setMoney does; realmSet$score likewise mirrors setScore.
     */
    public void realmSet$money(double value) {
        money = value;
    }

    public void realmSet$score(int value) {
        score = value;
    }
}

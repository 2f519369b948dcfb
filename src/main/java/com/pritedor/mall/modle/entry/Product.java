/*
 * Realm-stored product with an image, title, description, single and box unit names and market
 * prices, and a rate. The realmGet$ methods read each field directly.
 */
package com.pritedor.mall.modle.entry;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Product extends RealmObject {
    /**
     * Unique Realm key; MallChannel refers to a Product row through its product field.
     */
    @PrimaryKey
    public int id;
    public String image;
    public String title;
    public String desc;

    public String singleUnitName;
    public String boxUnitName;
    public double singleMarketPrice;
    public double boxMarketPrice;
    public int rate;//推荐度:排序规则

    public int realmGet$id() {
        return id;
    }

    public String realmGet$image() {
        return image;
    }

    public String realmGet$title() {
        return title;
    }

    public String realmGet$desc() {
        return desc;
    }

    public String realmGet$singleUnitName() {
        return singleUnitName;
    }

    public String realmGet$boxUnitName() {
        return boxUnitName;
    }

    public double realmGet$singleMarketPrice() {
        return singleMarketPrice;
    }

    public double realmGet$boxMarketPrice() {
        return boxMarketPrice;
    }

    public int realmGet$rate() {
        return rate;
    }
}

/*
 * Realm-stored large recommendation with a title, description, image and single and box market
 * prices, keyed by a unique id.
 */
package com.pritedor.mall.modle.entry;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

/**
 * All fields are primitives or Strings, which Java serialization handles without further
 * Serializable types.
 */
public class RecommendBig extends RealmObject implements Serializable {
    @PrimaryKey
    public int id;
    public String title;
    public String desc;
    public String image;
    public double singleMarketPrice;
    public double boxMarketPrice;

    public int realmGet$id() {
        return id;
    }

    public String realmGet$title() {
        return title;
    }

    public String realmGet$desc() {
        return desc;
    }

    public String realmGet$image() {
        return image;
    }

    public double realmGet$singleMarketPrice() {
        return singleMarketPrice;
    }

    public double realmGet$boxMarketPrice() {
        return boxMarketPrice;
    }
}

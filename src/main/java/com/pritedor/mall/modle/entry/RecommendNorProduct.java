/*
 * Realm-stored product summary held in RecommendNor lists. It has no @PrimaryKey, so Realm can
 * keep several rows with the same id value.
 */
package com.pritedor.mall.modle.entry;

import io.realm.RealmObject;

import java.io.Serializable;

public class RecommendNorProduct extends RealmObject implements Serializable {
    public int id;
    public String image;
    public String title;
    public String desc;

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
}

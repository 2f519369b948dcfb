/*
 * Realm-stored recommendation group: an image plus an ordered to-many list of RecommendNorProduct
 * rows, keyed by a unique id.
 */
package com.pritedor.mall.modle.entry;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RecommendNor extends RealmObject {
    @PrimaryKey
    public int id;
    public String image;
    public RealmList<RecommendNorProduct> recommendList;

    public String realmGet$image() {
        return image;
    }

    public RealmList<RecommendNorProduct> realmGet$recommendList() {
        return recommendList;
    }
}

/*
 * Realm-stored channel that links a type code to one Product, keyed by a String id that starts
 * empty on construction.
 */
package com.pritedor.mall.modle.entry;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class MallChannel extends RealmObject{
    @PrimaryKey
    public String id;
    public int type;//频道类型:0对应banner，1对应Recommend_big，2-n对应recommend_nor
    public Product product;

    public MallChannel(){
        this.id="";
    }

    public Product realmGet$product() {
        return product;
    }
}

package com.pritedor.mall.modle.entry;

import io.realm.RealmObject;

import java.io.Serializable;

public class RecommendNorProduct extends RealmObject implements Serializable {
    public int id;
    public String image;
    public String title;
    public String desc;
}

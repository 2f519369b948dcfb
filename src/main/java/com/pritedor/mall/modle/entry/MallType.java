/*
 * Realm-stored mall category with an icon, a selected-state icon, a title and a sort index, keyed
 * by a unique id.
 */
package com.pritedor.mall.modle.entry;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

//{
//                 "id": 1, --分类id
//                 "image": "http://xxxxx", --分类图标
//                 "title": "xxxx" --分类名称
//                 "sortIndex": "xxxx" --排序index
//
//              },
public class MallType extends RealmObject {
    @PrimaryKey
    public int id;
    public String image;
    public String title;
    public String imageSelected;
    public int sortIndex;

    public int realmGet$id() {
        return id;
    }

    public String realmGet$image() {
        return image;
    }

    public String realmGet$title() {
        return title;
    }

    public String realmGet$imageSelected() {
        return imageSelected;
    }
}

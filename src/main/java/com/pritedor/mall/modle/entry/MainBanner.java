/*
 * Realm-stored banner with an image, title and url, keyed by a unique id; the realmGet$ methods
 * read the image and url fields directly.
 */
package com.pritedor.mall.modle.entry;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

//{
//            "id": 1,
//            "title": "xxxx",
//            "url": "http://xxxxx"
//        }
public class MainBanner extends RealmObject {
    @PrimaryKey
    public int id;
    public String image;
    public String title;
    public String url;

    public String realmGet$image() {
        return image;
    }

    public String realmGet$url() {
        return url;
    }
}

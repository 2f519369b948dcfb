/*
 * Realm entity that stores only a course's id. Every other field is marked @Ignore, so it lives in
 * memory and in Java serialization but is never saved to Realm.
 */
package com.pritedor.mall.modle.entry;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.com_pritedor_mall_modle_entry_CourseRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class Course extends RealmObject implements Serializable, com_pritedor_mall_modle_entry_CourseRealmProxyInterface {

    public int id;

    @Ignore
    public String title;
    @Ignore
    public int type;
    @Ignore
    public int duration;
    @Ignore
    public int hasPlay;
    @Ignore
    public int filerType;
    @Ignore
    public int isPlaying;

    /**
     * Realm proxies run this constructor too, and every new instance starts with isPlaying at 0.
     */
    public Course(){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        isPlaying = 0;
    }

    public int realmGet$id() {
        return id;
    }

    public void realmSet$id(int value) {
        id = value;
    }
}

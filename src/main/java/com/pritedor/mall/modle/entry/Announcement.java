/*
 * Realm-stored announcement keyed by id with a title, read and written through the
 * realmGet$/realmSet$ accessors of Realm's proxy interface.
 */
package com.pritedor.mall.modle.entry;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_pritedor_mall_modle_entry_AnnouncementRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class Announcement extends RealmObject implements com_pritedor_mall_modle_entry_AnnouncementRealmProxyInterface {
    /**
     * Primary key, so Realm holds at most one announcement per id.
     */
    @PrimaryKey
    public int id;
    public String title;

    /**
     * For a Realm proxy instance, the object context is injected before the accessors run.
     */
    public Announcement() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int realmGet$id() {
        return id;
    }

    public String realmGet$title() {
        return title;
    }

    public void realmSet$id(int value) {
        id = value;
    }

    public void realmSet$title(String value) {
        title = value;
    }
}

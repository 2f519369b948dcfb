/*
 * Realm-stored banner with id, title, image and url, exposed both as public fields and through the
 * realmGet$/realmSet$ accessors of Realm's proxy interface.
 */
package com.pritedor.mall.modle.entry;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_pritedor_mall_modle_entry_ComBannerRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class ComBanner extends RealmObject implements com_pritedor_mall_modle_entry_ComBannerRealmProxyInterface {

    /**
     * Primary key, so Realm holds at most one banner per id.
     */
    @PrimaryKey
    public int id;
    public String title;
    public String image;
    public String url;

    /**
     * For a Realm proxy instance, the object context is injected before the accessors are used.
     */
    public ComBanner() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int realmGet$id() {
        return id;
    }

    public String realmGet$image() {
        return image;
    }

    public String realmGet$title() {
        return title;
    }

    public String realmGet$url() {
        return url;
    }

    public void realmSet$id(int value) {
        id = value;
    }

    public void realmSet$image(String value) {
        image = value;
    }

    public void realmSet$title(String value) {
        title = value;
    }

    public void realmSet$url(String value) {
        url = value;
    }
}

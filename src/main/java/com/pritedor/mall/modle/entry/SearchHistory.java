/*
 * Realm-stored search entry keyed uniquely by tag, with a long time value alongside.
 */
package com.pritedor.mall.modle.entry;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class SearchHistory extends RealmObject {
    @PrimaryKey
    public String tag;
    public long time;

    public String realmGet$tag() {
        return tag;
    }
}

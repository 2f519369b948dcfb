/*
 * Stand-in for the interface that Realm's annotation processor generates for Announcement on Android:
 * the accessors the entry declares by hand.
 */
package io.realm;

public interface com_pritedor_mall_modle_entry_AnnouncementRealmProxyInterface {
    int realmGet$id();

    void realmSet$id(int value);

    String realmGet$title();

    void realmSet$title(String value);
}

/*
 * Stand-in for the interface that Realm's annotation processor generates for Course on Android:
 * the accessors the entry declares by hand.
 */
package io.realm;

public interface com_pritedor_mall_modle_entry_CourseRealmProxyInterface {
    int realmGet$id();

    void realmSet$id(int value);
}

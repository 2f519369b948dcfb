/*
 * Stand-in for the interface that Realm's annotation processor generates for ComBanner on Android:
 * the accessors the entry declares by hand.
 */
package io.realm;

public interface com_pritedor_mall_modle_entry_ComBannerRealmProxyInterface {
    int realmGet$id();

    void realmSet$id(int value);

    String realmGet$image();

    void realmSet$image(String value);

    String realmGet$title();

    void realmSet$title(String value);

    String realmGet$url();

    void realmSet$url(String value);
}

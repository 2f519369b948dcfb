/*
 * Stand-in for the interface that Realm's annotation processor generates for Account on Android:
 * the accessors the entry declares by hand.
 */
package io.realm;

public interface com_pritedor_mall_modle_entry_AccountRealmProxyInterface {
    int realmGet$id();

    void realmSet$id(int value);

    String realmGet$token();

    void realmSet$token(String value);

    com.pritedor.mall.modle.entry.User realmGet$user();

    void realmSet$user(com.pritedor.mall.modle.entry.User value);
}

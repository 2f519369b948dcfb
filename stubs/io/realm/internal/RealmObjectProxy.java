/*
 * Stand-in for io.realm on this host: the interface Realm's generated proxies implement. Nothing
 * implements it here, so the entries' `this instanceof RealmObjectProxy` guards are always false.
 */
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}

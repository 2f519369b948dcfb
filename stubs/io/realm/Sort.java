/*
 * Stand-in for io.realm on this host (plain JVM under Robolectric, where Realm's native engine
 * cannot load): the sort orders RealmResults.sort accepts.
 */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}

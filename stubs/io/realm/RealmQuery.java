/*
 * Stand-in for io.realm on this host: a query over one class of the in-memory store, built from
 * equality conditions on stored fields.
 */
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Object[]> predicates = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    private RealmQuery<E> add(String fieldName, Object value) {
        realm.checkOpen();
        predicates.add(new Object[]{RealmStore.field(clazz, fieldName), value});
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return add(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return add(fieldName, value);
    }

    public RealmResults<E> findAll() {
        read();
        return new RealmResults<>(realm, clazz, predicates, null, null);
    }

    /** Loads at once here; the results are already loaded when returned. */
    public RealmResults<E> findAllAsync() {
        return findAll();
    }

    /** The first match in insertion order, or null. */
    public E findFirst() {
        read();
        List<E> all = RealmStore.query(clazz, predicates, null, null);
        return all.isEmpty() ? null : all.get(0);
    }

    /** Objects read inside a transaction may be changed through their fields, so count the class as touched. */
    private void read() {
        realm.checkOpen();
        if (realm.isInTransaction()) {
            realm.touched.add(clazz);
        }
    }
}

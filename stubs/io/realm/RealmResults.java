/*
 * Stand-in for io.realm on this host: a live, read-only list over a query. After a write on its
 * own thread it re-runs the query on next access; after a commit elsewhere it is refreshed and
 * notified on the main looper (when made on the main thread) or at once (otherwise).
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    final Realm realm;
    final Class<E> clazz;
    final Thread owner = Thread.currentThread();
    volatile boolean dirty;
    private final List<Object[]> predicates;
    private final Field sortField;
    private final Sort sortOrder;
    private volatile List<E> rows;
    private final List<Runnable> listeners = new CopyOnWriteArrayList<>();
    private boolean lastNotifiedEmpty;

    RealmResults(Realm realm, Class<E> clazz, List<Object[]> predicates, Field sortField, Sort sortOrder) {
        this.realm = realm;
        this.clazz = clazz;
        this.predicates = new ArrayList<>(predicates);
        this.sortField = sortField;
        this.sortOrder = sortOrder;
        this.rows = RealmStore.query(clazz, this.predicates, sortField, sortOrder);
        RealmStore.register(this);
    }

    private List<E> rows() {
        if (dirty) {
            dirty = false;
            rows = RealmStore.query(clazz, predicates, sortField, sortOrder);
        }
        return rows;
    }

    @Override
    public E get(int index) {
        return rows().get(index);
    }

    @Override
    public int size() {
        return rows().size();
    }

    /** Iterates a snapshot, so deleting while iterating is safe (as with Realm). */
    @Override
    public Iterator<E> iterator() {
        return Collections.unmodifiableList(rows()).iterator();
    }

    public boolean isLoaded() {
        return true;
    }

    /** A new live result over the same query, sorted by one stored field. */
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        Field f = RealmStore.field(clazz, fieldName);
        Class<?> t = f.getType();
        if (!t.isPrimitive() && !Comparable.class.isAssignableFrom(t)) {
            throw new IllegalArgumentException("Field '" + fieldName + "' cannot be used for sorting.");
        }
        return new RealmResults<>(realm, clazz, predicates, f, sortOrder == null ? Sort.ASCENDING : sortOrder);
    }

    /** Deletes every object in these results; needs the write transaction. */
    public boolean deleteAllFromRealm() {
        realm.checkWrite();
        List<E> all = rows();
        if (all.isEmpty()) {
            return false;
        }
        synchronized (RealmStore.LOCK) {
            RealmStore.delete(all, realm.touched);
        }
        realm.written();
        return true;
    }

    /** Emits these results on subscribe and again after each commit that touches their class. */
    public Flowable<RealmResults<E>> asFlowable() {
        final RealmResults<E> self = this;
        return Flowable.create(emitter -> {
            Runnable listener = () -> {
                if (!emitter.isCancelled()) {
                    emitter.onNext(self);
                }
            };
            synchronized (listeners) {
                listeners.add(listener);
                lastNotifiedEmpty = rows().isEmpty();
                RealmStore.hold(self, true);
            }
            emitter.setCancellable(() -> {
                synchronized (listeners) {
                    listeners.remove(listener);
                    RealmStore.hold(self, !listeners.isEmpty());
                }
            });
            emitter.onNext(self);
        }, BackpressureStrategy.LATEST);
    }

    /** Called after a commit touching this class: re-run and notify, unless it stayed empty. */
    void changed() {
        dirty = true;
        if (listeners.isEmpty()) {
            return;
        }
        boolean empty = rows().isEmpty();
        if (empty && lastNotifiedEmpty) {
            return;
        }
        lastNotifiedEmpty = empty;
        for (Runnable l : listeners) {
            l.run();
        }
    }
}

/*
 * Stand-in for io.realm on this host (plain JVM under Robolectric, where Realm's native engine
 * cannot load): an in-memory object store. As on Android, getDefaultInstance() hands out one
 * reference-counted instance per thread; all instances share one process-wide store. Managed
 * objects are the stored objects themselves, so a change to their fields is seen everywhere at
 * once; writes through this API need a write transaction, and only one thread at a time may be
 * in one.
 */
package io.realm;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.Closeable;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class Realm implements Closeable {
    private static final ThreadLocal<Realm> INSTANCES = new ThreadLocal<>();
    private static volatile Context applicationContext;

    final Thread thread = Thread.currentThread();
    /** Classes written, or read, in the current transaction; their live results are notified on commit. */
    final Set<Class<?>> touched = new HashSet<>();
    private int references;
    private boolean closed;
    private boolean inTransaction;
    private RealmStore.Snapshot beforeTransaction;

    private Realm() {
    }

    /**
     * Call once per process. Here a call with a different application than before (each
     * Robolectric test makes a new one) counts as a new process: the store is emptied and the
     * live results of the old one stop being notified.
     */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        Context app = context.getApplicationContext();
        app = app != null ? app : context;
        if (applicationContext != null && applicationContext != app) {
            RealmStore.reset();
        }
        applicationContext = app;
    }

    public static Realm getDefaultInstance() {
        if (applicationContext == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        Realm realm = INSTANCES.get();
        if (realm == null) {
            realm = new Realm();
            INSTANCES.set(realm);
        }
        realm.references++;
        return realm;
    }

    /** This thread's open instance, or null. */
    static Realm threadInstance() {
        return INSTANCES.get();
    }

    void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
        if (Thread.currentThread() != thread) {
            throw new IllegalStateException("Realm access from incorrect thread. Realm objects can only be accessed on the thread they were created.");
        }
    }

    void checkWrite() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    /** After a write: this thread's results see it at once, as in a Realm write transaction. */
    void written() {
        RealmStore.dirtyThisThread();
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        boolean locked;
        try {
            locked = RealmStore.WRITE_LOCK.tryLock(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("Interrupted while waiting for the write lock.", e);
        }
        if (!locked) {
            throw new IllegalStateException("Another thread has held the Realm write transaction for 30 s.");
        }
        inTransaction = true;
        beforeTransaction = RealmStore.snapshot();
        touched.clear();
        RealmStore.dirtyThisThread();
    }

    public void commitTransaction() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Changes can only be committed from inside a write transaction.");
        }
        endTransaction();
    }

    /** Drops the transaction's changes: the store is put back as beginTransaction found it. */
    public void cancelTransaction() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Can't cancel a non-existing write transaction");
        }
        RealmStore.rollback(beforeTransaction);
        endTransaction();
    }

    private void endTransaction() {
        beforeTransaction = null;
        Set<Class<?>> done = new HashSet<>(touched);
        touched.clear();
        inTransaction = false;
        RealmStore.WRITE_LOCK.unlock();
        RealmStore.committed(done);
    }

    public boolean isInTransaction() {
        return inTransaction && !closed;
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * Drops one reference; the last one closes the instance. Closing in a transaction ends it
     * (its changes stay and listeners are notified).
     */
    @Override
    public void close() {
        if (closed) {
            return;
        }
        if (Thread.currentThread() != thread) {
            throw new IllegalStateException("Realm access from incorrect thread. Realm instance can only be closed on the thread it was created.");
        }
        if (--references > 0) {
            return;
        }
        closed = true;
        if (INSTANCES.get() == this) {
            INSTANCES.remove();
        }
        if (inTransaction) {
            endTransaction();
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    /** Inserts, or updates by primary key only the fields present in the JSON object. */
    public <E extends RealmObject> E createOrUpdateObjectFromJson(Class<E> clazz, String json) {
        checkWrite();
        if (json == null) {
            return null;
        }
        E result;
        synchronized (RealmStore.LOCK) {
            result = RealmStore.upsert(clazz, new JsonParser().parse(json).getAsJsonObject(), touched);
        }
        written();
        return result;
    }

    /** As createOrUpdateObjectFromJson, for each object of a JSON array. */
    public <E extends RealmObject> void createOrUpdateAllFromJson(Class<E> clazz, String json) {
        checkWrite();
        if (json == null) {
            return;
        }
        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        synchronized (RealmStore.LOCK) {
            for (JsonElement e : array) {
                RealmStore.upsert(clazz, e.getAsJsonObject(), touched);
            }
        }
        written();
    }

    /** A detached deep copy (links and lists copied too). */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyFromRealm(E realmObject) {
        checkOpen();
        if (realmObject == null || !realmObject.managed || realmObject.deleted) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
        synchronized (RealmStore.LOCK) {
            return (E) RealmStore.copy(realmObject, new IdentityHashMap<>());
        }
    }

    /** Deletes every object of every class. */
    public void deleteAll() {
        checkWrite();
        synchronized (RealmStore.LOCK) {
            RealmStore.deleteAll(touched);
        }
        written();
    }
}

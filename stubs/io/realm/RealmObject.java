/*
 * Stand-in for io.realm on this host: base class of the stored entries. The store keeps the
 * objects themselves, so a managed object is simply one held by the store. The state fields are
 * transient, so Gson and Java serialization skip them.
 */
package io.realm;

import java.util.Collections;

public abstract class RealmObject {
    transient volatile boolean managed;
    transient volatile boolean deleted;

    /** False once the object was deleted from the store; unmanaged objects are always valid. */
    public boolean isValid() {
        return !deleted;
    }

    public boolean isManaged() {
        return managed;
    }

    /** Removes this object from the store; must run inside this thread's write transaction. */
    public void deleteFromRealm() {
        if (!managed) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        if (deleted) {
            throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted?");
        }
        Realm realm = Realm.threadInstance();
        if (realm == null) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
        realm.checkWrite();
        synchronized (RealmStore.LOCK) {
            RealmStore.delete(Collections.singletonList(this), realm.touched);
        }
        realm.written();
    }
}

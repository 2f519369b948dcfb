/*
 * Stand-in for io.realm on this host: the one process-wide in-memory store behind every Realm
 * instance. Tables hold the managed objects themselves; fields are read and written by
 * reflection. All table access happens under LOCK; write transactions are serialised by
 * WRITE_LOCK (never taken while LOCK is held).
 */
package io.realm;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {
    static final Object LOCK = new Object();
    static final ReentrantLock WRITE_LOCK = new ReentrantLock();
    static final Gson GSON = new Gson();

    private static final Map<Class<?>, List<RealmObject>> TABLES = new LinkedHashMap<>();
    private static final Map<Class<?>, Meta> METAS = new HashMap<>();
    private static final List<WeakReference<RealmResults<?>>> RESULTS = new ArrayList<>();
    /** Results with listeners are held strongly, so a subscription keeps working without a reference. */
    private static final Set<RealmResults<?>> LISTENED = Collections.newSetFromMap(new IdentityHashMap<>());

    private RealmStore() {
    }

    /** The stored fields of one class: not static, transient, synthetic or @Ignore. */
    static final class Meta {
        final List<Field> fields = new ArrayList<>();
        Field primaryKey;

        Field field(String name) {
            for (Field f : fields) {
                if (f.getName().equals(name)) {
                    return f;
                }
            }
            return null;
        }
    }

    static Meta meta(Class<?> c) {
        synchronized (LOCK) {
            Meta m = METAS.get(c);
            if (m == null) {
                m = new Meta();
                // Fields of superclasses below RealmObject are stored too; Realm itself does not
                // allow a model class to extend another model class.
                for (Class<?> k = c; k != null && k != RealmObject.class && k != Object.class; k = k.getSuperclass()) {
                    for (Field f : k.getDeclaredFields()) {
                        int mod = f.getModifiers();
                        if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                                || f.isAnnotationPresent(Ignore.class)) {
                            continue;
                        }
                        f.setAccessible(true);
                        m.fields.add(f);
                        if (f.isAnnotationPresent(PrimaryKey.class)) {
                            m.primaryKey = f;
                        }
                    }
                }
                METAS.put(c, m);
            }
            return m;
        }
    }

    static Field field(Class<?> c, String name) {
        Field f = meta(c).field(name);
        if (f == null) {
            throw new IllegalArgumentException("Invalid field name: '" + name + "' in class " + c.getSimpleName());
        }
        return f;
    }

    static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Field f, Object o, Object v) {
        try {
            f.set(o, v);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The element class of a RealmList field, or the field's own type otherwise. */
    static Class<?> linkType(Field f) {
        if (RealmList.class.isAssignableFrom(f.getType()) && f.getGenericType() instanceof ParameterizedType) {
            java.lang.reflect.Type t = ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
            return t instanceof Class ? (Class<?>) t : Object.class;
        }
        return f.getType();
    }

    static <T> T newInstance(Class<T> c) {
        try {
            Constructor<T> k = c.getDeclaredConstructor();
            k.setAccessible(true);
            return k.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + c.getName() + " (needs a no-argument constructor)", e);
        }
    }

    private static List<RealmObject> table(Class<?> c) {
        List<RealmObject> t = TABLES.get(c);
        if (t == null) {
            t = new ArrayList<>();
            TABLES.put(c, t);
        }
        return t;
    }

    // ----- queries (caller need not hold LOCK) -----

    static <E> List<E> query(Class<E> c, List<Object[]> predicates, Field sortField, Sort order) {
        List<E> out = new ArrayList<>();
        synchronized (LOCK) {
            for (RealmObject o : table(c)) {
                boolean ok = true;
                for (Object[] p : predicates) {
                    ok &= matches(get((Field) p[0], o), p[1]);
                }
                if (ok) {
                    out.add(c.cast(o));
                }
            }
        }
        if (sortField != null) {
            final Field f = sortField;
            final int sign = order == Sort.DESCENDING ? -1 : 1;
            Collections.sort(out, (a, b) -> sign * compare(get(f, a), get(f, b)));
        }
        return out;
    }

    private static boolean matches(Object actual, Object wanted) {
        if (actual instanceof Number && wanted instanceof Number) {
            return ((Number) actual).doubleValue() == ((Number) wanted).doubleValue();
        }
        return Objects.equals(actual, wanted);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object x, Object y) {
        if (x == y) {
            return 0;
        }
        if (x == null || y == null) {
            return x == null ? -1 : 1;
        }
        if (x instanceof Number && y instanceof Number) {
            return Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
        }
        return ((Comparable) x).compareTo(y);
    }

    // ----- writes (caller holds LOCK) -----

    /** Inserts or updates one object from JSON; linked objects go to their own tables. */
    static <E> E upsert(Class<E> c, JsonObject json, Set<Class<?>> touched) {
        Meta m = meta(c);
        Object target = null;
        // A class without a @PrimaryKey gets a new row on every call here; Realm's createOrUpdate
        // methods refuse such a class with an IllegalArgumentException.
        if (m.primaryKey != null) {
            JsonElement k = json.get(m.primaryKey.getName());
            if (k == null) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field '"
                        + m.primaryKey.getName() + "'.");
            }
            Object key = k.isJsonNull() ? null : value(k, m.primaryKey);
            for (RealmObject o : table(c)) {
                if (Objects.equals(get(m.primaryKey, o), key)) {
                    target = o;
                    break;
                }
            }
        }
        boolean created = target == null;
        if (created) {
            target = newInstance(c);
        }
        for (Field f : m.fields) {
            JsonElement v = json.get(f.getName());
            if (v == null) {
                continue;
            }
            Class<?> link = linkType(f);
            if (RealmObject.class.isAssignableFrom(f.getType())) {
                set(f, target, v.isJsonNull() ? null : upsert(f.getType(), v.getAsJsonObject(), touched));
            } else if (RealmList.class.isAssignableFrom(f.getType()) && RealmObject.class.isAssignableFrom(link)) {
                // Each update puts a fresh list into the field, so a RealmList taken from the
                // object earlier keeps its old elements; in Realm the managed list itself changes.
                RealmList<Object> list = new RealmList<>();
                if (!v.isJsonNull()) {
                    for (JsonElement e : v.getAsJsonArray()) {
                        list.add(upsert(link, e.getAsJsonObject(), touched));
                    }
                }
                set(f, target, list);
            } else if (v.isJsonNull()) {
                // A JSON null for a primitive field leaves its old value here, where Realm rejects
                // null for a field that cannot hold it.
                if (!f.getType().isPrimitive()) {
                    set(f, target, null);
                }
            } else {
                set(f, target, value(v, f));
            }
        }
        // The stored row is the same Java object returned to the caller, so assigning its fields
        // needs no transaction here; Realm's managed setters throw outside a write transaction.
        if (created) {
            ((RealmObject) target).managed = true;
            table(c).add((RealmObject) target);
        }
        touched.add(c);
        return c.cast(target);
    }

    /** Numbers and strings convert leniently, as with org.json (\"12\" or 12.0 into an int field). */
    private static Object value(JsonElement v, Field f) {
        Class<?> t = f.getType();
        if (v.isJsonPrimitive()) {
            JsonPrimitive p = v.getAsJsonPrimitive();
            if (t == int.class || t == Integer.class) {
                return p.getAsInt();
            } else if (t == long.class || t == Long.class) {
                return p.getAsLong();
            } else if (t == double.class || t == Double.class) {
                return p.getAsDouble();
            } else if (t == String.class) {
                return p.getAsString();
            } else if (t == boolean.class || t == Boolean.class) {
                return p.isBoolean() ? p.getAsBoolean() : Boolean.parseBoolean(p.getAsString());
            }
        }
        return GSON.fromJson(v, f.getGenericType());
    }

    /** Deletes the objects and clears links to them, as Realm does (no cascade). */
    static void delete(Collection<? extends RealmObject> objects, Set<Class<?>> touched) {
        Set<Object> gone = Collections.newSetFromMap(new IdentityHashMap<>());
        for (RealmObject o : objects) {
            if (o.managed && !o.deleted && gone.add(o)) {
                o.deleted = true;
                touched.add(o.getClass());
                for (Iterator<RealmObject> it = table(o.getClass()).iterator(); it.hasNext(); ) {
                    if (it.next() == o) {
                        it.remove();
                        break;
                    }
                }
            }
        }
        for (List<RealmObject> t : TABLES.values()) {
            for (RealmObject o : t) {
                for (Field f : meta(o.getClass()).fields) {
                    Object v = get(f, o);
                    if (v instanceof RealmObject && gone.contains(v)) {
                        set(f, o, null);
                        touched.add(o.getClass());
                    } else if (v instanceof RealmList) {
                        for (Iterator<?> it = ((RealmList<?>) v).iterator(); it.hasNext(); ) {
                            if (gone.contains(it.next())) {
                                it.remove();
                                touched.add(o.getClass());
                            }
                        }
                    }
                }
            }
        }
    }

    static void deleteAll(Set<Class<?>> touched) {
        for (Map.Entry<Class<?>, List<RealmObject>> e : TABLES.entrySet()) {
            for (RealmObject o : e.getValue()) {
                o.deleted = true;
            }
            e.getValue().clear();
            touched.add(e.getKey());
        }
    }

    /** Every table's rows and each row's field values, as a write transaction found them. */
    static final class Snapshot {
        final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();
        final Map<RealmObject, Object[]> values = new IdentityHashMap<>();
        final Map<RealmList<Object>, List<Object>> lists = new IdentityHashMap<>();
    }

    @SuppressWarnings("unchecked")
    static Snapshot snapshot() {
        synchronized (LOCK) {
            Snapshot s = new Snapshot();
            for (Map.Entry<Class<?>, List<RealmObject>> e : TABLES.entrySet()) {
                s.tables.put(e.getKey(), new ArrayList<>(e.getValue()));
                for (RealmObject o : e.getValue()) {
                    List<Field> fields = meta(o.getClass()).fields;
                    Object[] values = new Object[fields.size()];
                    for (int i = 0; i < values.length; i++) {
                        values[i] = get(fields.get(i), o);
                        if (values[i] instanceof RealmList) {
                            s.lists.put((RealmList<Object>) values[i], new ArrayList<>((RealmList<Object>) values[i]));
                        }
                    }
                    s.values.put(o, values);
                }
            }
            return s;
        }
    }

    /** Puts the store back as the snapshot found it; rows added since are deleted. */
    static void rollback(Snapshot s) {
        synchronized (LOCK) {
            for (Map.Entry<Class<?>, List<RealmObject>> e : TABLES.entrySet()) {
                for (RealmObject o : e.getValue()) {
                    o.deleted = !s.values.containsKey(o);
                }
                e.getValue().clear();
                if (s.tables.containsKey(e.getKey())) {
                    e.getValue().addAll(s.tables.get(e.getKey()));
                }
            }
            for (Map.Entry<RealmObject, Object[]> e : s.values.entrySet()) {
                e.getKey().deleted = false;
                List<Field> fields = meta(e.getKey().getClass()).fields;
                for (int i = 0; i < fields.size(); i++) {
                    set(fields.get(i), e.getKey(), e.getValue()[i]);
                }
            }
            for (Map.Entry<RealmList<Object>, List<Object>> e : s.lists.entrySet()) {
                e.getKey().clear();
                e.getKey().addAll(e.getValue());
            }
        }
    }

    /** A detached deep copy of the stored fields; @Ignore fields keep the constructor's values. */
    static Object copy(Object o, Map<Object, Object> seen) {
        if (o == null) {
            return null;
        }
        Object done = seen.get(o);
        if (done != null) {
            return done;
        }
        Object c = newInstance(o.getClass());
        seen.put(o, c);
        for (Field f : meta(o.getClass()).fields) {
            Object v = get(f, o);
            if (v instanceof RealmObject) {
                v = copy(v, seen);
            } else if (v instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object e : (RealmList<?>) v) {
                    list.add(e instanceof RealmObject ? copy(e, seen) : e);
                }
                v = list;
            }
            set(f, c, v);
        }
        return c;
    }

    /** Empties the store and forgets all live results (a new application: see Realm.init). */
    static void reset() {
        synchronized (LOCK) {
            for (List<RealmObject> t : TABLES.values()) {
                for (RealmObject o : t) {
                    o.deleted = true;
                }
            }
            TABLES.clear();
            RESULTS.clear();
            LISTENED.clear();
        }
    }

    // ----- live results -----

    static void register(RealmResults<?> r) {
        synchronized (LOCK) {
            RESULTS.add(new WeakReference<RealmResults<?>>(r));
        }
    }

    static void hold(RealmResults<?> r, boolean strong) {
        synchronized (LOCK) {
            if (strong) {
                LISTENED.add(r);
            } else {
                LISTENED.remove(r);
            }
        }
    }

    private static List<RealmResults<?>> liveResults() {
        List<RealmResults<?>> out = new ArrayList<>();
        synchronized (LOCK) {
            for (Iterator<WeakReference<RealmResults<?>>> it = RESULTS.iterator(); it.hasNext(); ) {
                RealmResults<?> r = it.next().get();
                if (r == null) {
                    it.remove();
                } else {
                    out.add(r);
                }
            }
        }
        return out;
    }

    /** The calling thread's own results re-run their query on next access. */
    static void dirtyThisThread() {
        for (RealmResults<?> r : liveResults()) {
            if (r.owner == Thread.currentThread()) {
                r.dirty = true;
            }
        }
    }

    /**
     * After a commit: every live result whose class was touched (or links to a touched class)
     * re-runs its query and notifies its listeners. Results made on the main thread are refreshed
     * and notified in one task on the main looper, all of them brought up to date before the first
     * listener runs (as Realm does); others (or all, when there is no main looper) right away.
     */
    static void committed(Set<Class<?>> touched) {
        if (touched.isEmpty()) {
            return;
        }
        List<RealmResults<?>> live = liveResults();
        Set<Class<?>> all = new HashSet<>(touched);
        synchronized (LOCK) {
            Set<Class<?>> known = new HashSet<>(TABLES.keySet());
            for (RealmResults<?> r : live) {
                known.add(r.clazz);
            }
            for (boolean grew = true; grew; ) {
                grew = false;
                for (Class<?> k : known) {
                    if (!all.contains(k)) {
                        for (Field f : meta(k).fields) {
                            if (all.contains(linkType(f))) {
                                grew = all.add(k);
                                break;
                            }
                        }
                    }
                }
            }
        }
        Looper main = mainLooper();
        final List<RealmResults<?>> onMain = new ArrayList<>();
        for (final RealmResults<?> r : live) {
            if (!all.contains(r.clazz)) {
                continue;
            }
            if (main != null && r.owner == main.getThread()) {
                if (Thread.currentThread() == r.owner) {
                    r.dirty = true;
                }
                onMain.add(r);
            } else {
                // Results made off the main thread are re-run and their listeners called here on
                // the committing thread, whichever thread made them; Realm delivers change
                // notifications on the owning thread's looper.
                r.changed();
            }
        }
        if (!onMain.isEmpty()) {
            new Handler(main).post(() -> {
                for (RealmResults<?> r : onMain) {
                    r.dirty = true;
                }
                for (RealmResults<?> r : onMain) {
                    r.changed();
                }
            });
        }
    }

    static Looper mainLooper() {
        try {
            return Looper.getMainLooper();
        } catch (Throwable t) {
            return null;
        }
    }
}

// Stand-in for io.realm.Realm (Realm Java), whose own package needs a native library that cannot load
// here. An in-memory object store shared by every Realm instance of the process: one table per model
// class, keyed by the field annotated @PrimaryKey, rows kept in insertion order. Objects stay plain Java
// objects. As in Realm, getDefaultInstance() hands each thread one reference-counted instance, writes
// happen inside a write transaction and become visible to other threads' reads on commit, and closing
// the last reference with a transaction open drops its writes.
package io.realm;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Realm {
    /** Committed tables. A published list is never changed again: a commit puts a new one in its place. */
    private static final Map<Class<?>, List<RealmObject>> STORE = new ConcurrentHashMap<>();
    private static final ThreadLocal<Realm> THREAD_INSTANCE = new ThreadLocal<>();
    private static volatile Context applicationContext;
    private static volatile RealmConfiguration defaultConfiguration;

    private int references;
    /** This instance's copies of the tables it wrote in the open transaction; null outside one. */
    private Map<Class<?>, List<RealmObject>> writeTables;

    private Realm() {
    }

    public static void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Recorded only: the store is in memory, so there is no file whose schema could need a migration. */
    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        if (applicationContext == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        Realm realm = THREAD_INSTANCE.get();
        if (realm == null) {
            realm = new Realm();
            THREAD_INSTANCE.set(realm);
        }
        realm.references++;
        return realm;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        checkOpen();
        if (writeTables != null) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        writeTables = new HashMap<>();
    }

    public void commitTransaction() {
        checkInTransaction();
        STORE.putAll(writeTables);
        writeTables = null;
    }

    public void delete(Class<? extends RealmObject> clazz) {
        checkInTransaction();
        writeTables.put(clazz, new ArrayList<>());
    }

    public void deleteAll() {
        checkInTransaction();
        Set<Class<?>> classes = new HashSet<>(STORE.keySet());
        classes.addAll(writeTables.keySet());
        for (Class<?> clazz : classes) {
            writeTables.put(clazz, new ArrayList<>());
        }
    }

    /**
     * For each JSON object, updates the stored row with the same primary key (its fields absent from the
     * JSON keep their values) or adds a new row at the end. The row is a new instance in both cases.
     */
    public <E extends RealmObject> void createOrUpdateAllFromJson(Class<E> clazz, JSONArray json) {
        checkInTransaction();
        Field key = primaryKey(clazz);
        if (key == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz);
        }
        List<Field> fields = fields(clazz);
        List<RealmObject> table = writeTables.computeIfAbsent(clazz,
                c -> new ArrayList<>(STORE.getOrDefault(c, new ArrayList<>())));
        try {
            for (int i = 0; i < json.length(); i++) {
                JSONObject object = json.getJSONObject(i);
                if (!object.has(key.getName())) {
                    throw new IllegalArgumentException("JSON object has no value for the primary key "
                            + key.getName() + " of " + clazz.getName());
                }
                Object keyValue = value(object, key);
                int row = -1;
                for (int r = 0; r < table.size() && row < 0; r++) {
                    if (Objects.equals(key.get(table.get(r)), keyValue)) {
                        row = r;
                    }
                }
                E instance = clazz.getDeclaredConstructor().newInstance();
                for (Field field : fields) {
                    if (object.has(field.getName())) {
                        set(instance, field, value(object, field));
                    } else if (row >= 0) {
                        set(instance, field, field.get(table.get(row)));
                    }
                }
                if (row >= 0) {
                    table.set(row, instance);
                } else {
                    table.add(instance);
                }
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("Could not map JSON to " + clazz.getName(), e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create " + clazz.getName(), e);
        }
    }

    /** A detached copy of a stored object: a new instance of its class with the same field values. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyFromRealm(E realmObject) {
        checkOpen();
        if (realmObject == null) {
            throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        }
        try {
            E copy = (E) realmObject.getClass().getDeclaredConstructor().newInstance();
            for (Field field : fields(realmObject.getClass())) {
                field.set(copy, field.get(realmObject));
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not copy " + realmObject.getClass().getName(), e);
        }
    }

    /** Reads always see the latest commit (or this instance's own writes), so there is nothing to fetch. */
    public void refresh() {
        checkOpen();
        if (writeTables != null) {
            throw new IllegalStateException("Cannot refresh a Realm instance inside a transaction.");
        }
    }

    public boolean isClosed() {
        return references == 0;
    }

    /** Drops one reference; the last one closes the instance and drops an open transaction's writes. */
    public void close() {
        if (references == 0) {
            return;
        }
        references--;
        if (references == 0) {
            writeTables = null;
            THREAD_INSTANCE.remove();
        }
    }

    List<RealmObject> rows(Class<?> clazz) {
        checkOpen();
        List<RealmObject> rows = writeTables != null ? writeTables.get(clazz) : null;
        if (rows == null) {
            rows = STORE.get(clazz);
        }
        return rows != null ? rows : new ArrayList<>();
    }

    private void checkOpen() {
        if (references == 0) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private void checkInTransaction() {
        checkOpen();
        if (writeTables == null) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    /** The model's own fields, from its class and superclasses below RealmObject; static and transient ones left out. */
    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(io.realm.annotations.PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    private static Object value(JSONObject object, Field field) throws JSONException {
        String name = field.getName();
        if (object.isNull(name)) {
            return null;
        }
        Class<?> type = field.getType();
        if (type == String.class) {
            return object.getString(name);
        } else if (type == boolean.class || type == Boolean.class) {
            return object.getBoolean(name);
        } else if (type == int.class || type == Integer.class) {
            return object.getInt(name);
        } else if (type == long.class || type == Long.class) {
            return object.getLong(name);
        } else if (type == double.class || type == Double.class) {
            return object.getDouble(name);
        } else if (type == float.class || type == Float.class) {
            return (float) object.getDouble(name);
        }
        throw new IllegalArgumentException("Unsupported field type " + type + " of " + name);
    }

    /** Sets a field through the model's realmSet$<name> when it has one, else directly. */
    private static void set(Object instance, Field field, Object value) throws ReflectiveOperationException {
        Method setter;
        try {
            setter = instance.getClass().getMethod("realmSet$" + field.getName(), field.getType());
        } catch (NoSuchMethodException e) {
            field.set(instance, value);
            return;
        }
        setter.invoke(instance, value);
    }
}

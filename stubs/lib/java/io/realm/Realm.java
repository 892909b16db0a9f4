// Stand-in for Realm (not served here): one in-memory store per process, objects' fields read and written by reflection
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class Realm {
    public interface Transaction {
        void execute(Realm realm);
    }

    private static final ReentrantLock WRITE_LOCK = new ReentrantLock();
    private static final Map<Class<?>, List<Object>> OBJECTS = new ConcurrentHashMap<>();
    private static final List<Realm> LISTENING = new CopyOnWriteArrayList<>();
    private static RealmSchema schema;
    private static long version;
    private static volatile boolean initialized;
    private static volatile RealmConfiguration defaultConfiguration;

    private final Handler handler;
    private final List<RealmChangeListener<Realm>> listeners = new CopyOnWriteArrayList<>();

    private Realm() {
        handler = Looper.myLooper() == null ? null : new Handler(Looper.myLooper());
    }

    public static void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        initialized = true;
        if (defaultConfiguration == null) {
            setDefaultConfiguration(new RealmConfiguration.Builder().build());
        }
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration config = defaultConfiguration;
        if (!initialized || config == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        WRITE_LOCK.lock();
        try {
            if (schema == null) {
                schema = new RealmSchema();
                version = config.schemaVersion;
            } else if (config.schemaVersion < version) {
                throw new IllegalArgumentException("Provided schema version " + config.schemaVersion
                        + " is less than last set version " + version);
            } else if (config.schemaVersion > version) {
                if (config.migration == null) {
                    // A raised schema version with no migration gives IllegalStateException in
                    // this stub, unlike Realm, which throws RealmMigrationNeededException.
                    throw new IllegalStateException("Migration is required: schema version "
                            + version + " -> " + config.schemaVersion);
                }
                config.migration.migrate(new DynamicRealm(schema), version, config.schemaVersion);
                version = config.schemaVersion;
            }
        } finally {
            WRITE_LOCK.unlock();
        }
        // Each call gives a fresh instance with no reference count and no thread check, unlike
        // Realm, which hands out one counted instance per thread and throws IllegalStateException
        // when an instance is used from another thread.
        return new Realm();
    }

    public void executeTransaction(Transaction transaction) {
        if (WRITE_LOCK.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        WRITE_LOCK.lock();
        Map<Class<?>, List<Object>> lists = new HashMap<>();
        Map<Object, Object> saved = new IdentityHashMap<>();
        for (Map.Entry<Class<?>, List<Object>> entry : OBJECTS.entrySet()) {
            lists.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            for (Object object : entry.getValue()) {
                saved.put(object, copyOf(object));
            }
        }
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            for (Map.Entry<Class<?>, List<Object>> entry : OBJECTS.entrySet()) {
                List<Object> before = lists.get(entry.getKey());
                entry.getValue().clear();
                entry.getValue().addAll(before == null ? Collections.emptyList() : before);
            }
            for (Map.Entry<Object, Object> entry : saved.entrySet()) {
                copyFields(entry.getValue(), entry.getKey());
            }
            throw e;
        } finally {
            WRITE_LOCK.unlock();
        }
        for (Realm realm : LISTENING) {
            realm.handler.post(() -> {
                for (RealmChangeListener<Realm> listener : realm.listeners) {
                    listener.onChange(realm);
                }
            });
        }
    }

    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkInTransaction();
        Field key = primaryKey(clazz);
        if (key == null) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " has no primary key");
        }
        Object value = coerce(key.getType(), primaryKeyValue);
        if (find(clazz, key, value) != null) {
            throw new IllegalArgumentException("Primary key value already exists: " + value);
        }
        E object = newInstance(clazz);
        try {
            key.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        objects(clazz).add(object);
        // The returned object is the stored one itself, not a managed proxy, so setting its fields
        // later changes the store even outside a transaction, where Realm throws
        // IllegalStateException.
        return object;
    }

    public void insertOrUpdate(RealmObject object) {
        checkInTransaction();
        List<Object> list = objects(object.getClass());
        for (Object stored : list) {
            if (stored == object) {
                return;
            }
        }
        Field key = primaryKey(object.getClass());
        Object existing = key == null ? null : find(object.getClass(), key, read(key, object));
        if (existing != null) {
            copyFields(object, existing);
        } else {
            list.add(copyOf(object));
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    public void addChangeListener(RealmChangeListener<Realm> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        if (handler == null) {
            throw new IllegalStateException("Realm cannot be automatically updated on a thread without a looper.");
        }
        listeners.add(listener);
        if (!LISTENING.contains(this)) {
            LISTENING.add(this);
        }
    }

    public void removeAllChangeListeners() {
        listeners.clear();
        LISTENING.remove(this);
    }

    public void close() {
        // Closing only drops listeners and the instance stays usable, unlike Realm, where any
        // later use of a closed instance throws IllegalStateException.
        removeAllChangeListeners();
    }

    static List<Object> objects(Class<?> clazz) {
        return OBJECTS.computeIfAbsent(clazz, c -> new CopyOnWriteArrayList<>());
    }

    static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getSimpleName());
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void checkInTransaction() {
        if (!WRITE_LOCK.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(io.realm.annotations.PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    private static Object find(Class<?> clazz, Field key, Object value) {
        for (Object stored : objects(clazz)) {
            Object storedValue = read(key, stored);
            if (storedValue == null ? value == null : storedValue.equals(value)) {
                return stored;
            }
        }
        return null;
    }

    private static Object coerce(Class<?> type, Object value) {
        if (!(value instanceof Number)) {
            return value;
        }
        Number number = (Number) value;
        if (type == long.class || type == Long.class) {
            return number.longValue();
        }
        if (type == int.class || type == Integer.class) {
            return number.intValue();
        }
        if (type == short.class || type == Short.class) {
            return number.shortValue();
        }
        return value;
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static <E> E newInstance(Class<E> clazz) {
        try {
            java.lang.reflect.Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " needs a constructor without arguments", e);
        }
    }

    private static Object copyOf(Object object) {
        Object copy = newInstance(object.getClass());
        copyFields(object, copy);
        return copy;
    }

    private static void copyFields(Object from, Object to) {
        try {
            for (Field field : fields(from.getClass())) {
                field.set(to, field.get(from));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}

// Stand-in for Realm 3.x (not served, and its native core can't run on the JVM): an in-memory
// store kept by the RealmConfiguration, with only the members that the app calls.
package io.realm;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

public class Realm {
    private static RealmConfiguration defaultConfiguration;
    private final RealmConfiguration configuration;
    private boolean closed;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    // Each start begins with an empty store, as a new install does
    public static void init(Context context) {
        defaultConfiguration = new RealmConfiguration();
    }

    /**
     * Each call returns a new instance here, while Realm keeps one reference-counted instance per
     * thread.
     */
    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call Realm.init(Context) first");
        }
        return new Realm(defaultConfiguration);
    }

    /**
     * Clears the store even while instances are open and always returns true, whereas Realm throws
     * IllegalStateException while instances remain open.
     */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        configuration.tables.clear();
        return true;
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public void close() {
        closed = true;
    }

    public void beginTransaction() {
        checkOpen();
        if (configuration.inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        configuration.inTransaction = true;
    }

    public void commitTransaction() {
        checkOpen();
        configuration.checkInTransaction();
        configuration.inTransaction = false;
    }

    // Stores a copy of the object, replacing the one with the same primary key
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkOpen();
        configuration.checkInTransaction();
        E copy = copy(object);
        copy.configuration = configuration;
        // An object with no @PrimaryKey is stored under itself here, whereas Realm's
        // copyToRealmOrUpdate throws IllegalArgumentException for such a class.
        configuration.table(object.getClass()).put(primaryKey(copy), copy);
        return copy;
    }

    public <E extends RealmObject> void copyToRealmOrUpdate(Iterable<E> objects) {
        for (E object : objects) {
            copyToRealmOrUpdate(object);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> type) {
        checkOpen();
        return new RealmQuery<>(configuration.table(type).values());
    }

    public void delete(Class<? extends RealmObject> type) {
        checkOpen();
        configuration.checkInTransaction();
        configuration.table(type).clear();
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed");
        }
    }

    @SuppressWarnings("unchecked")
    private static <E> E copy(E object) {
        try {
            E copy = (E) object.getClass().getDeclaredConstructor().newInstance();
            for (Class<?> c = object.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        field.set(copy, field.get(object));
                    }
                }
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    // The @PrimaryKey field's value; an object without one is its own key
    static Object primaryKey(Object object) {
        for (Field field : object.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(io.realm.annotations.PrimaryKey.class)) {
                return RealmQuery.value(object, field.getName());
            }
        }
        return object;
    }

    static Map<Object, RealmObject> tableOf(RealmObject object) {
        return object.configuration.table(object.getClass());
    }
}

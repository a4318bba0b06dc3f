// Stand-in for Realm's RealmQuery (see Realm.java): filters and sorts the stored objects by field.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

/**
 * Copies the given objects; each equalTo drops those whose named field, read by reflection,
 * differs, and find methods copy what remains, unlike Realm's live results.
 */
public class RealmQuery<E extends RealmObject> {
    private final List<E> objects = new ArrayList<>();

    @SuppressWarnings("unchecked")
    RealmQuery(Collection<RealmObject> objects) {
        for (RealmObject object : objects) {
            this.objects.add((E) object);
        }
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return filter(field, value);
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        return filter(field, value);
    }

    private RealmQuery<E> filter(String field, Object value) {
        objects.removeIf(object -> !Objects.equals(value(object, field), value));
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(objects);
    }

    /**
     * Loads at once, unlike Realm, whose async results fill in later.
     */
    public RealmResults<E> findAllAsync() {
        return findAll();
    }

    // Nulls first when ascending, last when descending
    @SuppressWarnings("unchecked")
    public RealmResults<E> findAllSorted(final String field, Sort sort) {
        Comparator<E> comparator = new Comparator<E>() {
            @Override
            public int compare(E a, E b) {
                Comparable<Object> x = (Comparable<Object>) value(a, field);
                Object y = value(b, field);
                if (x == null || y == null) {
                    return x == null ? (y == null ? 0 : -1) : 1;
                }
                return x.compareTo(y);
            }
        };
        List<E> sorted = new ArrayList<>(objects);
        Collections.sort(sorted, sort == Sort.ASCENDING ? comparator : Collections.reverseOrder(comparator));
        return new RealmResults<>(sorted);
    }

    public RealmResults<E> findAllSortedAsync(String field, Sort sort) {
        return findAllSorted(field, sort);
    }

    public E findFirst() {
        return objects.isEmpty() ? null : objects.get(0);
    }

    /**
     * Gives null on no match, unlike Realm's non-null async placeholder.
     */
    public E findFirstAsync() {
        return findFirst();
    }

    static Object value(Object object, String name) {
        for (Class<?> c = object.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Field not found: " + name);
    }
}

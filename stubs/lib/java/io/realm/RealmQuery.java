// Stand-in for Realm's RealmQuery (not served here): filters the in-memory store by field values
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Supports only integer equalTo conditions, all required, tested on each object Realm.objects
 * gives for the class at every findFirst, count or results access; the library has more
 * predicates.
 */
public class RealmQuery<E extends RealmObject> {
    private final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        Field field = Realm.field(clazz, fieldName);
        Class<?> type = field.getType();
        if (type != long.class && type != int.class && type != short.class && type != byte.class
                && type != Long.class && type != Integer.class && type != Short.class && type != Byte.class) {
            throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch. Was "
                    + type.getSimpleName() + ", expected an integer.");
        }
        conditions.add(object -> {
            Object stored = Realm.read(field, object);
            return stored == null ? value == null : value != null && ((Number) stored).longValue() == value;
        });
        return this;
    }

    public E findFirst() {
        List<E> found = snapshot();
        return found.isEmpty() ? null : found.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    public long count() {
        return snapshot().size();
    }

    List<E> snapshot() {
        List<E> found = new ArrayList<>();
        for (Object object : Realm.objects(clazz)) {
            if (conditions.stream().allMatch(c -> c.test(object))) {
                found.add(clazz.cast(object));
            }
        }
        return found;
    }
}

// Stand-in for Realm: a filter over one model's rows, read when findFirst() runs.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E> {

    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        fields.add(Realm.field(clazz, fieldName));
        values.add(value);
        return this;
    }

    /** The first matching row in insertion order, or null. */
    public E findFirst() {
        // Reads here wait on the writers' lock. A Realm read sees the last committed version
        // without waiting.
        synchronized (Realm.STORE) {
            for (Object row : Realm.rows(clazz)) {
                if (matches(row)) return clazz.cast(row);
            }
        }
        return null;
    }

    private boolean matches(Object row) {
        try {
            for (int i = 0; i < fields.size(); i++) {
                Object v = fields.get(i).get(row);
                if (v == null ? values.get(i) != null : !v.equals(values.get(i))) return false;
            }
            return true;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}

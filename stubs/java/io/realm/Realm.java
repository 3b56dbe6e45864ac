// Stand-in for Realm (io.realm): rows kept in memory for the life of the process, per model
// class; writes run as transactions one at a time on a background thread.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Realm {

    static final Map<Class<?>, List<Object>> STORE = new HashMap<>();
    private static final ExecutorService WRITER = Executors.newSingleThreadExecutor();
    private static final Realm INSTANCE = new Realm();

    private Realm() {
    }

    /** Nothing to open: the rows live in memory. */
    public static void init(Context context) {
    }

    /**
     * Every thread gets this one shared instance. Realm instead gives each thread its own
     * reference-counted instance.
     */
    public static Realm getDefaultInstance() {
        return INSTANCE;
    }

    /**
     * This returns nothing, whereas Realm returns a RealmAsyncTask that can cancel the pending
     * write.
     */
    public void executeTransactionAsync(final Transaction transaction) {
        WRITER.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (STORE) {
                    transaction.execute(Realm.this);
                }
            }
        });
    }

    public <E> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    /** A new row with that primary key; a key already stored is refused. */
    public <E> E createObject(Class<E> clazz, Object primaryKeyValue) {
        // This creates the row even outside a write transaction, where Realm throws an
        // IllegalStateException.
        synchronized (STORE) {
            Field key = null;
            for (Field f : clazz.getDeclaredFields()) {
                if (f.isAnnotationPresent(PrimaryKey.class)) key = f;
            }
            if (key == null) throw new IllegalArgumentException(clazz.getSimpleName() + " has no primary key");
            key.setAccessible(true);
            try {
                for (Object row : rows(clazz)) {
                    if (primaryKeyValue.equals(key.get(row))) {
                        throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
                    }
                }
                E row = clazz.newInstance();
                key.set(row, primaryKeyValue);
                rows(clazz).add(row);
                return row;
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Nothing to close: the rows live in memory. */
    public void close() {
    }

    public void delete(Class<?> clazz) {
        synchronized (STORE) {
            rows(clazz).clear();
        }
    }

    static List<Object> rows(Class<?> clazz) {
        List<Object> rows = STORE.get(clazz);
        if (rows == null) STORE.put(clazz, rows = new ArrayList<>());
        return rows;
    }

    static Field field(Class<?> clazz, String name) {
        try {
            Field f = clazz.getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("Invalid field name: " + name);
        }
    }

    public interface Transaction {
        void execute(Realm realm);
    }
}

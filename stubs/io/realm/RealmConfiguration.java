package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Realm's io.realm.RealmConfiguration: each configuration built is one fresh, empty
 * in-memory store (objects by class, in insertion order). Access is synchronized, so background
 * threads may share it.
 */
public class RealmConfiguration {
    private final Map<Class<?>, List<RealmObject>> tables = new HashMap<Class<?>, List<RealmObject>>();

    private RealmConfiguration() {
    }

    private List<RealmObject> table(Class<?> clazz) {
        List<RealmObject> table = tables.get(clazz);
        if (table == null) {
            table = new ArrayList<RealmObject>();
            tables.put(clazz, table);
        }
        return table;
    }

    synchronized void add(RealmObject object) {
        if (object.store != this) {
            table(object.getClass()).add(object);
            object.store = this;
        }
    }

    synchronized void remove(RealmObject object) {
        table(object.getClass()).remove(object);
        object.store = null;
    }

    synchronized void clear(Class<?> clazz) {
        for (RealmObject object : table(clazz)) {
            object.store = null;
        }
        table(clazz).clear();
    }

    /** A copy of the class's objects, safe to read outside the lock. */
    synchronized List<RealmObject> snapshot(Class<?> clazz) {
        return new ArrayList<RealmObject>(table(clazz));
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}

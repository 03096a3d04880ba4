/*
 * Process-wide registry that maps each Store's hashCode to the store and a reference count, so
 * several presenters can share one store and dispatch can route actions to it. register and
 * unregister change the count under a lock on the store map, and a store leaves the map only when
 * its count drops to zero.
 */
package com.zenvefen.wxaccount.store;

import android.util.SparseArray;

public class Dispatcher {
    /**
     * Store的SparseArray
     */
    private SparseArray stores;

    private SparseArray refCounts;

    /**
     * Dispatcher对象
     */
    private static Dispatcher instance = null;

    private Dispatcher() {
        stores = new SparseArray();
        refCounts = new SparseArray();
    }

    public static Dispatcher getInstance() {
        if (instance == null) {
            synchronized (Dispatcher.class) {
                if (instance == null) {
                    instance = new Dispatcher();
                }
            }
        }
        return instance;
    }

    public void register(Store store) {
        int key = store.hashCode();

        synchronized (stores) {
            if (stores.get(key) == null) {
                stores.put(key, store);
                refCounts.put(key, 1);
            } else {
                Integer refCount = (Integer)refCounts.get(key) + 1;
                refCounts.put(key, refCount);
            }
        }
    }

    public void dispatch(Store store, Class actionClass, Object... params) {
        int key = store.hashCode();

        // The action runs on the instance stored under the hash, which is the one first registered
        // for that key, not necessarily the argument.
        Store registered = (Store)stores.get(key);
        if (registered == null) {
            throw new IllegalArgumentException("store isn't exist");
        }

        registered.onAction(actionClass, params);
    }

    public void unregister(Store store) {
        synchronized (stores) {
            int key = store.hashCode();

            Integer refCount = (Integer)refCounts.get(key) - 1;

            // Example: two presenters register the same store, so the count is 2; one unregister
            // drops it to 1 and the store stays, and the second removes both entries.
            if (refCount == 0) {
                stores.delete(key);
                refCounts.delete(key);
            } else {
                refCounts.put(key, refCount);
            }
        }
    }
}

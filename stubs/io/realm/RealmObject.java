package io.realm;

/**
 * Stand-in for Realm's io.realm.RealmObject: the base of the models; remembers the in-memory store
 * that holds it (transient, so Gson and the field lookups of queries pass it by).
 */
public abstract class RealmObject {
    transient RealmConfiguration store;

    public void deleteFromRealm() {
        if (store == null) {
            throw new IllegalStateException("Object is not managed by a Realm");
        }
        store.remove(this);
    }
}

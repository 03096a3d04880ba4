package io.realm;


/**
 * Stand-in for Realm's io.realm.Realm: Realm's native library runs only on Android, so this is a
 * small in-memory store with Realm's rules for the members the app calls. Every instance opened on
 * the default configuration shares that configuration's store. Writes apply at once; a
 * transaction only marks the span of a write (no rollback), and writes outside one are allowed.
 */
public class Realm {
    private static RealmConfiguration defaultConfiguration;

    private final RealmConfiguration store;

    private Realm(RealmConfiguration store) {
        this.store = store;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call Realm.setDefaultConfiguration() first");
        }
        return new Realm(defaultConfiguration);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<E>(store, clazz);
    }

    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    /** Puts the object into the store and returns it as the managed object. */
    public <E extends RealmObject> E copyToRealm(E object) {
        store.add(object);
        return object;
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        try {
            return copyToRealm(clazz.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + clazz.getName(), e);
        }
    }

    /** Deletes every object of the class. */
    public void delete(Class<? extends RealmObject> clazz) {
        store.clear(clazz);
    }

    public void close() {
    }
}

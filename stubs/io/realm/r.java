package io.realm;

/**
 * Stand-in for the proxy interface Realm's annotation processor generates for model.Label2
 * (realmGet$/realmSet$ under their shrunk names): name, count.
 */
public interface r {
    String c();

    int d();

    void b(String name);

    void b(int count);
}

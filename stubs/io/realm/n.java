package io.realm;

/**
 * Stand-in for the proxy interface Realm's annotation processor generates for model.Tally
 * (realmGet$/realmSet$ under their shrunk names): name, count.
 */
public interface n {
    String b();

    int c();

    void b(String name);

    void c(int count);
}

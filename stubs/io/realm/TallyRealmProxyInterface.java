package io.realm;

/**
 * Stand-in for the proxy interface Realm's annotation processor generates for model.Tally
 * (realmGet$/realmSet$ for each field).
 */
public interface TallyRealmProxyInterface {
    String realmGet$name();

    int realmGet$count();

    void realmSet$name(String value);

    void realmSet$count(int value);
}

package io.realm;

/**
 * Stand-in for the proxy interface Realm's annotation processor generates for model.Keyword
 * (realmGet$/realmSet$ for each field).
 */
public interface KeywordRealmProxyInterface {
    String realmGet$word();

    int realmGet$count();

    float realmGet$weight();

    String realmGet$category();

    float realmGet$score();

    void realmSet$word(String value);

    void realmSet$count(int value);

    void realmSet$weight(float value);

    void realmSet$category(String value);

    void realmSet$score(float value);
}

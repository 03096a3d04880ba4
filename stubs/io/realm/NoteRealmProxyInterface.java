package io.realm;

import com.zenvefen.wxaccount.model.Keyword;

/**
 * Stand-in for the proxy interface Realm's annotation processor generates for model.Note
 * (realmGet$/realmSet$ for each field).
 */
public interface NoteRealmProxyInterface {
    String realmGet$author();

    String realmGet$publisher();

    String realmGet$isbn();

    int realmGet$total();

    int realmGet$count();

    long realmGet$lastUsed();

    RealmList<Keyword> realmGet$keywords();

    void realmSet$author(String value);

    void realmSet$publisher(String value);

    void realmSet$isbn(String value);

    void realmSet$total(int value);

    void realmSet$count(int value);

    void realmSet$lastUsed(long value);
}

package io.realm;

import com.zenvefen.wxaccount.model.Label2;

/**
 * Stand-in for the proxy interface Realm's annotation processor generates for model.Record
 * (realmGet$/realmSet$ for each field).
 */
public interface RecordRealmProxyInterface {
    int realmGet$priority();

    String realmGet$title();

    String realmGet$author();

    String realmGet$publisher();

    String realmGet$isbn();

    String realmGet$summary();

    String realmGet$language();

    /**
     * Only a getter exists for tags here; Realm's generated interface also declares realmSet$tags.
     */
    RealmList<Label2> realmGet$tags();

    long realmGet$createdAt();

    long realmGet$updatedAt();

    int realmGet$version();

    void realmSet$priority(int value);

    void realmSet$title(String value);

    void realmSet$author(String value);

    void realmSet$publisher(String value);

    void realmSet$isbn(String value);

    void realmSet$summary(String value);

    void realmSet$language(String value);

    void realmSet$createdAt(long value);

    void realmSet$updatedAt(long value);

    void realmSet$version(int value);
}

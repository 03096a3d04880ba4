package io.realm;

import com.zenvefen.wxaccount.model.Keyword;

/**
 * Stand-in for the proxy interface Realm's annotation processor generates for model.Note
 * (realmGet$/realmSet$ under their shrunk names): author, publisher, isbn, total, count,
 * lastUsed, keywords.
 */
public interface h {
    String h();

    String i();

    String j();

    int k();

    int l();

    long m();

    RealmList<Keyword> n();

    void b(String author);

    void c(String publisher);

    void d(String isbn);

    void c(int total);

    void d(int count);

    void a(long lastUsed);
}

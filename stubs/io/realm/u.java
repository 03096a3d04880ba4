package io.realm;

import com.zenvefen.wxaccount.model.Label2;

/**
 * Stand-in for the proxy interface Realm's annotation processor generates for model.Record
 * (realmGet$/realmSet$ under their shrunk names): priority, title, author, publisher, isbn,
 * summary, language, tags, createdAt, updatedAt, version.
 */
public interface u {
    int n();

    String o();

    String p();

    String q();

    String r();

    String s();

    String t();

    RealmList<Label2> u();

    long v();

    long w();

    int x();

    void c(int priority);

    void c(long createdAt);

    void d(int version);

    void d(long updatedAt);

    void g(String title);

    void h(String author);

    void i(String publisher);

    void j(String isbn);

    void k(String summary);

    void l(String language);
}

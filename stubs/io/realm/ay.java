package io.realm;

/**
 * Stand-in for the proxy interface Realm's annotation processor generates for model.Keyword
 * (realmGet$/realmSet$ under their shrunk names): word, count, weight, category, score.
 */
public interface ay {
    String c();

    int f();

    float d();

    String g();

    float e();

    void b(String word);

    void b(int count);

    void a(float weight);

    void c(String category);

    void b(float score);
}

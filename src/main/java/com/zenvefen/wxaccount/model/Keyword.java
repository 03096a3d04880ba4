/*
 * Realm model for one word and how often it was seen. The count starts at 1, so a new Keyword
 * already counts its first occurrence. Word and count have public accessors that route through the
 * realmGet$/realmSet$ methods, while weight, category and score are reachable only through those
 * proxy methods.
 */
package com.zenvefen.wxaccount.model;

import io.realm.RealmObject;
import io.realm.KeywordRealmProxyInterface;

public class Keyword extends RealmObject implements KeywordRealmProxyInterface {
    private String word;
    /**
     * Starts at 1 because the constructor that takes a word stands for its first sighting;
     * Note.addKeyword adds one for each repeat.
     */
    private int count = 1;
    private float weight;
    private String category;
    private float score;

    public Keyword() {
    }

    public Keyword(String word) {
        this();
        setWord(word);
    }

    public int getCount() {
        return realmGet$count();
    }

    public void setCount(int count) {
        realmSet$count(count);
    }

    public void setWord(String word) {
        realmSet$word(word);
    }

    public String getWord() {
        return realmGet$word();
    }

    @Override
    public String realmGet$word() {
        return word;
    }

    @Override
    public int realmGet$count() {
        return count;
    }

    @Override
    public void realmSet$weight(float value) {
        this.weight = value;
    }

    @Override
    public void realmSet$word(String value) {
        this.word = value;
    }

    @Override
    public String realmGet$category() {
        return category;
    }

    @Override
    public float realmGet$weight() {
        return weight;
    }

    @Override
    public float realmGet$score() {
        return score;
    }

    @Override
    public void realmSet$category(String value) {
        this.category = value;
    }

    @Override
    public void realmSet$score(float value) {
        this.score = value;
    }

    @Override
    public void realmSet$count(int value) {
        this.count = value;
    }
}

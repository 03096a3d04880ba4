package com.zenvefen.wxaccount.model;

import io.realm.RealmObject;
import io.realm.ay;

public class Keyword extends RealmObject implements ay {
    private String word;
    /**
     * A new keyword counts as one occurrence, so Note.addKeyword adds a word at 1 and increments
     * it after that.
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
        return f();
    }

    public void setCount(int count) {
        b(count);
    }

    public void setWord(String word) {
        b(word);
    }

    public String getWord() {
        return c();
    }

    @Override
    public String c() {
        return word;
    }

    @Override
    public int f() {
        return count;
    }

    /**
     * a(float) sets weight and b(float) sets score. b(int) sets count, b(String) sets word and
     * c(String) sets category.
     */
    @Override
    public void a(float v) {
        this.weight = v;
    }

    @Override
    public void b(String s) {
        this.word = s;
    }

    @Override
    public String g() {
        return category;
    }

    @Override
    public float d() {
        return weight;
    }

    @Override
    public float e() {
        return score;
    }

    @Override
    public void c(String s) {
        this.category = s;
    }

    @Override
    public void b(float v) {
        this.score = v;
    }

    @Override
    public void b(int i) {
        this.count = i;
    }
}

package com.zenvefen.wxaccount.model;

import io.realm.RealmObject;
import io.realm.n;

/**
 * 统计指标
 */
public class Tally extends RealmObject implements n {
    private String name;
    private int count;

    public String getName() {
        return b();
    }

    /**
     * Adds count to the stored value with no bounds check. A negative argument lowers it.
     */
    public void increment(int count) {
        c(c() + count);
    }

    public void setName(String name) {
        b(name);
    }

    @Override
    public String b() {
        return name;
    }

    /**
     * Subtracts with no floor, so the result can drop below zero.
     */
    public void decrement(int count) {
        c(c() - count);
    }

    @Override
    public void b(String s) {
        this.name = s;
    }

    @Override
    public int c() {
        return count;
    }

    @Override
    public void c(int i) {
        this.count = i;
    }
}

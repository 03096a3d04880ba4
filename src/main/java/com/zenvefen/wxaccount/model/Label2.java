package com.zenvefen.wxaccount.model;

import io.realm.RealmObject;
import io.realm.r;

public class Label2 extends RealmObject implements r {
    private String name;
    private int count;

    public String getName() {
        return c();
    }

    public void setCount(int count) {
        b(count);
    }

    public void setName(String name) {
        b(name);
    }

    @Override
    public int d() {
        return count;
    }

    @Override
    public String c() {
        return name;
    }

    /**
     * b(int) sets count and b(String) sets name. The argument type alone decides which field is
     * written.
     */
    @Override
    public void b(int i) {
        this.count = i;
    }

    @Override
    public void b(String s) {
        this.name = s;
    }

    public int getCount() {
        return d();
    }
}

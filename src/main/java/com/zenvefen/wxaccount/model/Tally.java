/*
 * Realm model for a named counter whose count moves by whole amounts. increment and decrement add
 * or subtract the given amount with no bounds check, so count 5 followed by decrement(7) gives -2,
 * and a negative argument reverses the direction.
 */
package com.zenvefen.wxaccount.model;

import io.realm.RealmObject;
import io.realm.TallyRealmProxyInterface;

/**
 * 统计指标
 */
public class Tally extends RealmObject implements TallyRealmProxyInterface {
    private String name;
    private int count;

    public String getName() {
        return realmGet$name();
    }

    public void increment(int count) {
        realmSet$count(realmGet$count() + count);
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    public void decrement(int count) {
        realmSet$count(realmGet$count() - count);
    }

    @Override
    public void realmSet$name(String value) {
        this.name = value;
    }

    @Override
    public int realmGet$count() {
        return count;
    }

    @Override
    public void realmSet$count(int value) {
        this.count = value;
    }
}

/*
 * Realm model for a named tag and its count, read and written only through the realmGet$/realmSet$
 * methods. Record keeps a list of these, and formatTags renders each one as name(count), so name
 * tea with count 3 becomes tea(3).
 */
package com.zenvefen.wxaccount.model;

import io.realm.RealmObject;
import io.realm.Label2RealmProxyInterface;

public class Label2 extends RealmObject implements Label2RealmProxyInterface {
    private String name;
    private int count;

    public String getName() {
        return realmGet$name();
    }

    public void setCount(int count) {
        realmSet$count(count);
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    @Override
    public int realmGet$count() {
        return count;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$count(int value) {
        this.count = value;
    }

    @Override
    public void realmSet$name(String value) {
        this.name = value;
    }

    public int getCount() {
        return realmGet$count();
    }
}

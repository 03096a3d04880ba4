package com.zenvefen.wxaccount.presenter;

import com.zenvefen.wxaccount.store.Store;

import io.realm.Realm;

/**
 * Gives the goods actions access to the database.
 */
public class GoodEditStore extends Store {
    Realm mRealm;

    public GoodEditStore(Realm realm) {
        mRealm = realm;
    }
}

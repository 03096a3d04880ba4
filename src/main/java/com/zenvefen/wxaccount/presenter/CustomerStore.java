package com.zenvefen.wxaccount.presenter;

import com.zenvefen.wxaccount.store.Store;

import io.realm.Realm;

/**
 * Holds paging state shared by the customer actions.
 */
public class CustomerStore extends Store {
    Realm mRealm;
    int mPage;
    boolean mHasMore;
    private static final int PER_PAGE = 10;

    public CustomerStore(Realm realm) {

        mRealm = realm;
        // Counts the pages already loaded, so the first request asks for page 1.
        mPage = 0;
        mHasMore = true;
    }
}

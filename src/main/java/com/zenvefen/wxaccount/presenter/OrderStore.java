package com.zenvefen.wxaccount.presenter;

import com.zenvefen.wxaccount.dao.OrderRepository;
import com.zenvefen.wxaccount.store.Store;

import io.realm.Realm;

import java.util.List;

/**
 * Holds the Realm and the paging cursor that all order actions share. mPage counts pages already
 * loaded and starts at 0.
 */
public class OrderStore extends Store {
    private static final int PER_PAGE = 10;
    Realm mRealm;
    int mPage;
    boolean mHasMore;

    public OrderStore(Realm real) {
        mRealm = real;
        mPage = 0;
        mHasMore = true;
    }

    public List getLastOrderModel(boolean isOnlyUnDelivery) {
        return OrderRepository.listUnfinishedOrders(mRealm, isOnlyUnDelivery);
    }
}

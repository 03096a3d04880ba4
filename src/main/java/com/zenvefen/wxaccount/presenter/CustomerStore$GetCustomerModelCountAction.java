package com.zenvefen.wxaccount.presenter;

import com.zenvefen.wxaccount.dao.BuyerDao;
import com.zenvefen.wxaccount.store.Action;

/**
 * Reads the total number of buyers for the list view.
 */
public class CustomerStore$GetCustomerModelCountAction extends Action {
    public long Count;
    final CustomerStore store;

    public CustomerStore$GetCustomerModelCountAction(CustomerStore store) {
        super(store);
        this.store = store;
    }

    @Override
    protected boolean onAction() {
        Count = BuyerDao.countBuyers(store.mRealm);
        return true;
    }
}

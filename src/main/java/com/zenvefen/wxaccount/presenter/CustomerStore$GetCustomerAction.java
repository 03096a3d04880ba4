package com.zenvefen.wxaccount.presenter;

import com.zenvefen.wxaccount.dao.BuyerDao;
import com.zenvefen.wxaccount.store.Action;

import java.util.List;

/**
 * Looks up customers whose nickname matches parameter 0.
 */
public class CustomerStore$GetCustomerAction extends Action {

    public List CustomerModels;
    final CustomerStore store;

    public CustomerStore$GetCustomerAction(CustomerStore store) {
        super(store);
        this.store = store;
    }

    @Override
    protected boolean onAction() {
        String param = (String) this.getParam(0);
        // The result is kept public so the presenter can hand it to the view.
        CustomerModels = BuyerDao.findByNickname(store.mRealm, param);
        return true;
    }
}

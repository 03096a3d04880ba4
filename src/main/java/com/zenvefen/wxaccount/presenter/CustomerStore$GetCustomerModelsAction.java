package com.zenvefen.wxaccount.presenter;

import com.zenvefen.wxaccount.dao.BuyerDao;
import com.zenvefen.wxaccount.store.Action;

import java.util.List;

/**
 * Loads the next page of 10 buyers and advances the store's paging state.
 */
public class CustomerStore$GetCustomerModelsAction extends Action {
    public List CustomerModels;
    final CustomerStore store;

    public CustomerStore$GetCustomerModelsAction(CustomerStore store) {
        super(store);
        this.store = store;
    }

    @Override
    protected boolean onAction() {

        if (store.mHasMore) {
            // Page numbers start at 1 here while mPage starts at 0.
            CustomerModels = BuyerDao.listBuyersPage(store.mRealm, store.mPage + 1, 10);
            if (CustomerModels.size() > 0) {
                // The page count only advances when rows came back. With 25 buyers, three calls
                // load 10, 10 and 5 rows.
                store.mPage++;
                // 不足一页，说明已没有更多数据
                if (CustomerModels.size() < 10) {
                    store.mHasMore = false;
                }
            }
            else {
                // An empty page, e.g. page 3 of exactly 20 buyers, also ends paging without
                // advancing mPage.
                store.mHasMore = false;
            }
        }
        else {
            // Once paging has ended, no query is made.
            return false;
        }

        return true;
    }
}

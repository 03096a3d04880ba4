/*
 * Holds the Realm and the paging cursor that three customer actions run against: lookup by
 * nickname, the total buyer count, and page-by-page listing. Each action stores its result in a
 * public field for the presenter to read.
 */
package com.zenvefen.wxaccount.presenter;

import com.zenvefen.wxaccount.dao.BuyerDao;
import com.zenvefen.wxaccount.store.Action;
import com.zenvefen.wxaccount.store.Store;

import io.realm.Realm;

import java.util.List;

public class CustomerStore extends Store {
    Realm mRealm;
    /**
     * Number of the last page already loaded, 0 before the first load; the next listing request
     * asks for page mPage + 1.
     */
    int mPage;
    /**
     * Cleared once a page comes back short or empty, after which listing requests stop querying.
     */
    boolean mHasMore;
    private static final int PER_PAGE = 10;

    public CustomerStore(Realm realm) {

        mRealm = realm;
        mPage = 0;
        mHasMore = true;
    }

    public static class GetCustomerAction extends Action {

        public List CustomerModels;
        final CustomerStore store;

        public GetCustomerAction(CustomerStore store) {
            super(store);
            this.store = store;
        }

        @Override
        protected boolean onAction() {
            String nickname = (String) this.getParam(0);
            CustomerModels = BuyerDao.findByNickname(store.mRealm, nickname);
            return true;
        }
    }

    public static class GetCustomerModelCountAction extends Action {
        public long Count;
        final CustomerStore store;

        public GetCustomerModelCountAction(CustomerStore store) {
            super(store);
            this.store = store;
        }

        @Override
        protected boolean onAction() {
            Count = BuyerDao.countBuyers(store.mRealm);
            return true;
        }
    }

    public static class GetCustomerModelsAction extends Action {
        public List CustomerModels;
        final CustomerStore store;

        public GetCustomerModelsAction(CustomerStore store) {
            super(store);
            this.store = store;
        }

        @Override
        protected boolean onAction() {

            if (store.mHasMore) {
                CustomerModels = BuyerDao.listBuyersPage(store.mRealm, store.mPage + 1, PER_PAGE);
                // With PER_PAGE 10, pages of 10, 10 and 4 rows move mPage to 3 and the short page
                // ends paging; an empty page ends paging without moving mPage.
                if (CustomerModels.size() > 0) {
                    store.mPage++;
                    // 不足一页，说明已没有更多数据
                    if (CustomerModels.size() < PER_PAGE) {
                        store.mHasMore = false;
                    }
                }
                else {
                    store.mHasMore = false;
                }
            }
            else {
                return false;
            }

            return true;
        }
    }
}

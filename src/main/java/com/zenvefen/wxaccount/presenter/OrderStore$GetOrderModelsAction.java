package com.zenvefen.wxaccount.presenter;

import com.zenvefen.wxaccount.dao.OrderRepository;
import com.zenvefen.wxaccount.store.Action;
import com.zenvefen.wxaccount.util.OrderFilter;

import java.util.List;

public class OrderStore$GetOrderModelsAction extends Action {
    final OrderStore orderStore;
    public boolean IsReget;
    public List OrderModels;

    public OrderStore$GetOrderModelsAction(OrderStore store) {
        super(store);
        this.orderStore = store;
    }

    @Override
    protected boolean onAction() {
        this.IsReget = (boolean)this.getParam(0);
        OrderFilter filter = (OrderFilter)this.getParam(1);
        long rangeStart = ((Long)this.getParam(2)).longValue();
        long rangeEnd = ((Long)this.getParam(3)).longValue();
        boolean firstFlag = ((Boolean)this.getParam(4)).booleanValue();
        boolean secondFlag = ((Boolean)this.getParam(5)).booleanValue();
        boolean thirdFlag = ((Boolean)this.getParam(6)).booleanValue();
        boolean fourthFlag = ((Boolean)this.getParam(7)).booleanValue();
        boolean fifthFlag = ((Boolean)this.getParam(8)).booleanValue();

        // A reget restarts paging at the first page and allows loading again after the list was
        // exhausted.
        if (IsReget) {
            orderStore.mHasMore = true;
            orderStore.mPage = 0;
        }

        // After a short or empty page, later calls return false without querying until a reget.
        // Pages sent to the repository are 1-based, so mPage 0 requests page 1.
        if (orderStore.mHasMore) {
            this.OrderModels = (List)OrderRepository.queryOrders(orderStore.mRealm,filter, rangeStart, rangeEnd, firstFlag, secondFlag, thirdFlag, fourthFlag, fifthFlag, orderStore.mPage+1, 10).second;
            // With a page size of 10, pages of 10, 10 and 4 rows leave mPage at 3 and mHasMore
            // false. An empty page leaves mPage unchanged.
            if (this.OrderModels.size() > 0) {
                orderStore.mPage++;
                // a page shorter than the page size is the last one
                if (this.OrderModels.size() < 10)
                    orderStore.mHasMore = false;
            } else {
                orderStore.mHasMore = false;
            }
            return true;
        } else {
            return false;
        }
    }
}

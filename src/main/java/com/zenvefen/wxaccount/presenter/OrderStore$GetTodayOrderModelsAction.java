package com.zenvefen.wxaccount.presenter;

import com.zenvefen.wxaccount.dao.OrderRepository;
import com.zenvefen.wxaccount.store.Action;

public class OrderStore$GetTodayOrderModelsAction extends Action {
    final OrderStore orderStore;
    public int Count;
    public int Cash;

    public OrderStore$GetTodayOrderModelsAction(OrderStore store) {
        super(store);
        this.orderStore = store;
    }

    @Override
    protected boolean onAction() {
        // stats[0] becomes Count and stats[1] becomes Cash, so the returned array must hold at
        // least two entries.
        int[] stats = OrderRepository.getOrderStats(orderStore.mRealm);
        Count = stats[0];
        Cash = stats[1];
        return true;
    }
}

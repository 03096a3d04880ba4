package com.zenvefen.wxaccount.presenter;

import com.zenvefen.wxaccount.dao.OrderRepository;
import com.zenvefen.wxaccount.store.Action;

public class OrderStore$RefundOrderModelAction extends Action {
    final OrderStore orderStore;
    public String Id;
    public boolean Result;

    public OrderStore$RefundOrderModelAction(OrderStore store) {
        super(store);
        this.orderStore = store;
    }

    @Override
    protected boolean onAction() {
        this.Id = (String)this.getParam(0);
        Result = OrderRepository.completeOrder(this.orderStore.mRealm, Id);
        // The summary is recomputed and pushed after completeOrder runs, so it reflects the
        // change. This happens whether or not the repository call succeeded.
        OrderStore$GetTodayOrderModelsAction action = new OrderStore$GetTodayOrderModelsAction(orderStore);
        action.handleAction();
        orderStore.onChange(action);
        return true;
    }
}

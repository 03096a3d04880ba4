package com.zenvefen.wxaccount.presenter;

import com.zenvefen.wxaccount.dao.OrderRepository;
import com.zenvefen.wxaccount.store.Action;

public class OrderStore$CancelOrderModelAction extends Action {
    final OrderStore orderStore;
    public boolean Result;
    public String Id;

    public OrderStore$CancelOrderModelAction(OrderStore store) {
        super(store);
        this.orderStore = store;
    }

    @Override
    protected boolean onAction() {
        // Id is kept on the action so the view can find the row to update, even when cancelling
        // fails.
        this.Id = (String)this.getParam(0);
        Result = OrderRepository.cancelOrder(this.orderStore.mRealm, Id);
        return true;
    }
}

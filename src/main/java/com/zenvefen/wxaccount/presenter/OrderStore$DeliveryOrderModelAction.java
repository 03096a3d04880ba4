package com.zenvefen.wxaccount.presenter;

import com.zenvefen.wxaccount.dao.OrderRepository;
import com.zenvefen.wxaccount.store.Action;

public class OrderStore$DeliveryOrderModelAction extends Action {
    final OrderStore orderStore;
    public boolean Result;
    public String Id;

    public OrderStore$DeliveryOrderModelAction(OrderStore store) {
        super(store);
        this.orderStore = store;
    }

    @Override
    protected boolean onAction() {
        // Id is stored before the repository call, so the presenter can report it whether or not
        // marking shipped succeeds.
        this.Id = (String)this.getParam(0);
        Result = OrderRepository.markShipped(this.orderStore.mRealm, this.Id);
        return true;
    }
}

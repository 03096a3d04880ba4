package com.zenvefen.wxaccount.presenter;

import com.zenvefen.wxaccount.dao.OrderRepository;
import com.zenvefen.wxaccount.store.Action;

import java.util.List;

/**
 * Creates an order through the repository and exposes the outcome in Result. Parameters 0 to 5 are
 * id, name, num, address, remark and goods, in that order.
 */
public class OrderStore$AddOrderModelAction extends Action {
    final OrderStore orderStore;
    public boolean Result;

    public OrderStore$AddOrderModelAction(OrderStore store) {
        super(store);
        this.orderStore = store;
    }

    @Override
    protected boolean onAction() {
        String id = (String)this.getParam(0);
        String name = (String)this.getParam(1);
        String num = (String)this.getParam(2);
        String address = (String)this.getParam(3);
        String remark = (String)this.getParam(4);
        List goods = (List)this.getParam(5);

        Result = OrderRepository.createOrder(this.orderStore.mRealm, id, name, num, address, remark, goods);

        return true;
    }
}

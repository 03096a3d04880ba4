package com.zenvefen.wxaccount.presenter;

import com.zenvefen.wxaccount.dao.OrderRepository;
import com.zenvefen.wxaccount.store.Action;

import java.util.List;

/**
 * Creates an order and records it as paid in one repository call. Parameters 0 to 6 are id, name,
 * num, address, remark, goods list and cash as a string.
 */
public class OrderStore$AddAndPayOrderModelAction extends Action {
    final OrderStore orderStore;
    public boolean Result;

    public OrderStore$AddAndPayOrderModelAction(OrderStore store) {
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
        String cash = (String)this.getParam(6);

        Result = OrderRepository.createPaidOrder(this.orderStore.mRealm, id, name, num, address, remark, goods, cash);

        return true;
    }
}

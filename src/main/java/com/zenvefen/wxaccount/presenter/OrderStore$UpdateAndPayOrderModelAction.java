package com.zenvefen.wxaccount.presenter;

import com.zenvefen.wxaccount.dao.OrderRepository;
import com.zenvefen.wxaccount.store.Action;

import java.util.List;

public class OrderStore$UpdateAndPayOrderModelAction extends Action {
    final OrderStore orderStore;
    public boolean Result;
    public int GoodCount;

    public OrderStore$UpdateAndPayOrderModelAction(OrderStore store) {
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

        // GoodCount is taken before the repository call, so a null goods list throws here before
        // any write. Parameters follow the same order as AddAndPayOrderModelAction: id, name, num,
        // address, remark, goods, cash.
        GoodCount = goods.size();

        Result = OrderRepository.updateAndPayOrder(orderStore.mRealm, id, name, num, address, remark, goods, cash);

        return true;
    }
}

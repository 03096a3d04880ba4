package com.zenvefen.wxaccount.presenter;

import com.zenvefen.wxaccount.dao.OrderRepository;
import com.zenvefen.wxaccount.dao.TagDao;
import com.zenvefen.wxaccount.model.Record;
import com.zenvefen.wxaccount.model.Tally;
import com.zenvefen.wxaccount.store.Action;

import java.util.ArrayList;
import java.util.List;

public class OrderStore$GetOrderModelAndGoodsAction extends Action {
    final OrderStore orderStore;
    public Record OrderModel;
    public List Goods;

    public OrderStore$GetOrderModelAndGoodsAction(OrderStore store) {
        super(store);
        this.orderStore = store;
    }

    @Override
    protected boolean onAction() {
        String id = (String)this.getParam(0);

        OrderModel = OrderRepository.findOrderById(orderStore.mRealm, id);
        // Goods receives every tag name in the order listTagsByCount returns them, not only the
        // goods on this order. An empty tag list gives an empty, non-null Goods.
        List<Tally> tlist = TagDao.listTagsByCount(orderStore.mRealm);
        this.Goods = new ArrayList<String>();
        for(Tally tally:tlist) {
            Goods.add(tally.getName());
        }

        return true;
    }
}

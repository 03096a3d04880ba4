package com.zenvefen.wxaccount.presenter;

import com.zenvefen.wxaccount.dao.OrderRepository;
import com.zenvefen.wxaccount.store.Action;

import java.util.List;

/**
 * Looks up orders by nickname through the repository. It neither reads nor changes the store's
 * paging state.
 */
public class OrderStore$GetOrderModelsFromNickNameAction extends Action {
    final OrderStore orderStore;
    public List OrderModels;

    public OrderStore$GetOrderModelsFromNickNameAction(OrderStore store) {
        super(store);
        this.orderStore = store;
    }

    @Override
    protected boolean onAction() {
        String nickname = (String)this.getParam(0);
        OrderModels = OrderRepository.searchOrdersByNickname(orderStore.mRealm,nickname);
        return true;
    }
}

package com.zenvefen.wxaccount.view;

import android.support.v4.widget.ch;

import com.zenvefen.wxaccount.util.OrderFilter;

class ResetOnRefreshListener implements ch {


    final OrderListFragment owner;

    ResetOnRefreshListener(OrderListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void a() {
        owner.startDate = 0L;
        owner.endDate = 0L;
        owner.orderQuery = new OrderFilter();
        owner.searchEdit.setText("");
        owner.reloadOrders();
    }
}

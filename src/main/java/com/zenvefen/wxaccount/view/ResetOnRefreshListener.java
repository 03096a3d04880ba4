/*
 * On pull-to-refresh, clears the order list's date range, filter object and search text, then
 * reloads, so the reload starts from default filters.
 */
package com.zenvefen.wxaccount.view;

import android.support.v4.widget.SwipeRefreshLayout;

import com.zenvefen.wxaccount.util.OrderFilter;

class ResetOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {


    final OrderListFragment owner;

    ResetOnRefreshListener(OrderListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.startDate = 0L;
        owner.endDate = 0L;
        owner.orderQuery = new OrderFilter();
        owner.searchEdit.setText("");
        owner.reloadOrders();
    }
}

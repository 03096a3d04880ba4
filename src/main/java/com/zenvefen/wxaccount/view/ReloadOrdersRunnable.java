/*
 * Turns on the order list's refresh spinner, then asks the fragment to reload its orders.
 */
package com.zenvefen.wxaccount.view;

class ReloadOrdersRunnable implements Runnable {
    final OrderListFragment owner;

    ReloadOrdersRunnable(OrderListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.swipeRefreshLayout.setRefreshing(true);
        owner.reloadOrders();
    }
}

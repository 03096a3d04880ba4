/*
 * Appends a captured list of items to the order list fragment's adapter when run.
 */
package com.zenvefen.wxaccount.view;

import java.util.List;

class UpdateListRunnable implements Runnable {

    final OrderListFragment owner;
    final List list;

    UpdateListRunnable(OrderListFragment owner, List list) {
        this.owner = owner;
        this.list = list;
    }

    @Override
    public void run() {
        owner.adapter.addAll(list);
    }
}

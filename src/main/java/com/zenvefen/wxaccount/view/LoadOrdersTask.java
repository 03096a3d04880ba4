/*
 * Background job that reads the orders for the fragment's showAll setting from the default Realm,
 * has the fragment aggregate them, closes Realm and then sends message 0 to the fragment's
 * handler.
 */
package com.zenvefen.wxaccount.view;

import com.zenvefen.wxaccount.model.Record;
import com.zenvefen.wxaccount.presenter.OrderStore;

import io.realm.Realm;

import java.util.List;

class LoadOrdersTask implements Runnable {

    final SalesStatsFragment fragment;

    LoadOrdersTask(SalesStatsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Realm realm = Realm.getDefaultInstance();
        OrderStore orderStore = new OrderStore(realm);
        List<Record> orders = orderStore.getLastOrderModel(fragment.showAll);
        // Aggregation runs before close because the records come from this Realm instance and are
        // read inside aggregateOrders.
        fragment.aggregateOrders(orders);
        realm.close();
        fragment.handler.sendEmptyMessage(0);
    }
}

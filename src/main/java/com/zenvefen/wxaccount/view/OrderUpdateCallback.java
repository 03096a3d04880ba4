/*
 * Receives the edited order fields from an order edit dialog. It closes the dialog, then passes
 * every field unchanged to the presenter's update.
 */
package com.zenvefen.wxaccount.view;

import java.util.List;

class OrderUpdateCallback implements OnOrderSubmitListener {

    final OrderListFragment owner;

    OrderUpdateCallback(OrderListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSubmit(android.support.v7.app.AlertDialog dialog, String orderId, String name, String phone, String address, String remark, List items) {
        dialog.dismiss();
        owner.presenter.updateOrderModel(orderId, name, phone, address, remark, items);
    }
}

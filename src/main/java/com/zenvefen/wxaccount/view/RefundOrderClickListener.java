/*
 * Dialog button handler that asks the order list's presenter to refund the single order whose id
 * was captured when the dialog was built.
 */
package com.zenvefen.wxaccount.view;

import android.content.DialogInterface;

class RefundOrderClickListener implements DialogInterface.OnClickListener {

    final OrderListFragment owner;
    final String orderId;

    RefundOrderClickListener(OrderListFragment owner, String orderId) {
        this.owner = owner;
        this.orderId = orderId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.presenter.refundOrderModel(orderId);
    }

}

package com.zenvefen.wxaccount.view;

import java.util.List;

class OrderUpdateCallback implements OnOrderSubmitListener {

    final OrderListFragment owner;

    OrderUpdateCallback(OrderListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSubmit(android.support.v7.app.AlertDialog dialog, String orderId, String sendTime, String remark, String expressCompany, String waybillNumber, List items) {
        dialog.dismiss();
        owner.presenter.updateOrderModel(orderId, sendTime, remark, expressCompany, waybillNumber, items);
    }
}

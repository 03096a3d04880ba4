package com.zenvefen.wxaccount.view.adapter;

/**
 * Per-order callbacks, each given the orderId they act on.
 */
public interface OrderActionListener {
    void onDeleteOrder(String orderId);
    void onRefund(String orderId);
    void onCancel(String orderId);
    void onConfirmPay(String orderId);
    void onEditInfo(String orderId);
    void onShip(String orderId);
    void onViewOrder(String orderId);

}

package com.zenvefen.wxaccount.view.adapter;

/**
 * Per-order callbacks, each given the orderId they act on (dialPhone the phone, copyOrder the
 * order text).
 */
public interface OrderActionListener {
    void copyOrder(String orderText);
    void confirmPayment(String orderId);
    void confirmRefund(String orderId);
    void cancelOrder(String orderId);
    void editOrder(String orderId);
    void confirmShipment(String orderId);
    void dialPhone(String phone);

}

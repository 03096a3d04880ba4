/*
 * Runs the order action picked from the menu built by OrderItemClickListener. It calls the
 * adapter's listener with the order's phone, a text summary of the order, or its id. The pick is
 * matched by label text rather than by index, because the menu's entries vary with the order
 * status.
 */
package com.zenvefen.wxaccount.view.adapter;

import android.text.TextUtils;

import java.util.List;

class OrderActionDialogListener implements android.content.DialogInterface.OnClickListener {

    final List<CharSequence> items;

    final Order order;

    final OrderItemClickListener clickListener;

    OrderActionDialogListener(OrderItemClickListener clickListener, List<CharSequence> items, Order order) {
        this.clickListener = clickListener;
        this.items = items;
        this.order = order;
    }

    @Override
    public void onClick(android.content.DialogInterface dialogInterface, int i) {
        // toString turns the red SpannableString entry into plain text, so it compares equal to
        // its label just like the plain entries.
        String label = items.get(i).toString();

        // Without a listener set on the adapter, any pick is ignored.
        if (clickListener.holder.adapter.listener != null) {

            // Labels must match exactly those added in OrderItemClickListener; a label added there
            // without a branch here does nothing.
            if (label.equals("拨打电话")) {
                clickListener.holder.adapter.listener.dialPhone(order.phone);
            } else if (label.equals("复制订单")) {
                // Each field ends with a space; receiver name and remark are left out when null or
                // empty. For nickname A, phone 1 and an empty name, the text starts with "昵称:A
                // 手机:1 ".
                StringBuilder builder = new StringBuilder();
                builder.append(String.format("昵称:%s ", order.nickname));
                if (!TextUtils.isEmpty(order.receiverName)) {
                    builder.append(String.format("姓名:%s ", order.receiverName));
                }
                builder.append(String.format("手机:%s ", order.phone));
                builder.append(String.format("地址:%s ", order.address));
                if (!TextUtils.isEmpty(order.remark)) {
                    builder.append(String.format("备注:%s ", order.remark));
                }
                builder.append(String.format("商品:%s ", order.goodsName));
                clickListener.holder.adapter.listener.copyOrder(builder.toString());
            } else if (label.equals("修改订单")) {
                clickListener.holder.adapter.listener.editOrder(order.orderId);
            } else if (label.equals("取消交易")) {
                clickListener.holder.adapter.listener.cancelOrder(order.orderId);
            } else if (label.equals("确认支付")) {
                clickListener.holder.adapter.listener.confirmPayment(order.orderId);
            } else if (label.equals("确认发货")) {
                clickListener.holder.adapter.listener.confirmShipment(order.orderId);
            } else if (label.equals("确认退款")) {
                clickListener.holder.adapter.listener.confirmRefund(order.orderId);
            }
        }
    }
}

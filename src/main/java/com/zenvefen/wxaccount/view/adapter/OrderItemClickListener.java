/*
 * Opens an action menu for the tapped order row and hands the pick to OrderActionDialogListener.
 * Its entries depend on the order's status, and every order gets the dial and copy entries.
 */
package com.zenvefen.wxaccount.view.adapter;

import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

class OrderItemClickListener implements View.OnClickListener {

    final OrderViewHolder holder;

    final OrderAdapter adapter;

    OrderItemClickListener(OrderViewHolder holder, OrderAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Order order = (Order)view.getTag();

        List<CharSequence> items = new ArrayList<CharSequence>();
        items.add("拨打电话");
        items.add("复制订单");

        // Status 0 adds edit, cancel and confirm-payment; status 1 adds edit, confirm-shipment and
        // a red refund entry; any other status leaves only the two common entries.
        if (order.status == 0) {
            items.add("修改订单");
            items.add("取消交易");
            items.add("确认支付");
        } else if (order.status == 1) {
            items.add("修改订单");
            items.add("确认发货");
            SpannableString ss = new SpannableString("确认退款");
            // The span colours the whole label red in the dialog, while its text still matches the
            // plain label checked in the dialog listener.
            ss.setSpan(new ForegroundColorSpan(Color.RED), 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            items.add(ss);
        }

        // Create an alert dialog and show action items
        AlertDialog.Builder builder = new AlertDialog.Builder(holder.adapter.context).setTitle("").setCancelable(true);
        // The same list goes to the dialog listener so it can read the picked label by index.
        builder.setItems(items.toArray(new CharSequence[items.size()]), new OrderActionDialogListener(this, items, order));
        builder.create().show();

    }
}

/*
 * Toggles the selection flag of the clicked order row and asks the adapter to rebind that row. It
 * reads the OrderItem that bindItem stored in the view tag.
 */
package com.zenvefen.wxaccount.view.adapter;

import android.view.View;

class ConfirmOrderClickListener implements View.OnClickListener {

    final ConfirmOrderViewHolder holder;

    final ConfirmOrderAdapter adapter;

    ConfirmOrderClickListener(ConfirmOrderViewHolder holder, ConfirmOrderAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        OrderItem item = (OrderItem)view.getTag();
        item.selected = !item.selected;
        // indexOf matches by identity, since OrderItem defines no equals; the rebind then swaps
        // the checkbox image.
        holder.adapter.notifyItemChanged(holder.adapter.orders.indexOf(item));
    }
}

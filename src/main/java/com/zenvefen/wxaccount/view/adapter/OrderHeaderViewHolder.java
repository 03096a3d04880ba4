/*
 * Holds the single date text view of a sticky order header, which OrderHeaderAdapter.bindHeader
 * fills in.
 */
package com.zenvefen.wxaccount.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvefen.wxaccount.R;

public class OrderHeaderViewHolder extends RecyclerView.ViewHolder {

    final OrderHeaderAdapter adapter;

    TextView dateText;

    public OrderHeaderViewHolder(OrderHeaderAdapter adapter, View itemView) {

        super(itemView);

        this.adapter = adapter;

        this.dateText = (TextView)itemView.findViewById(R.id.item_order_header_tv);
    }

}

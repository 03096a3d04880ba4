/*
 * Caches the nine text views of one order row, from status through paid time, and attaches the
 * click handler that opens the order action menu. The adapter reference lets that handler reach
 * the adapter's context for the dialog and its listener for the chosen action.
 */
package com.zenvefen.wxaccount.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvefen.wxaccount.R;

public class OrderViewHolder extends RecyclerView.ViewHolder {

    final OrderAdapter adapter;

    TextView statusText;

    TextView nicknameText;

    TextView nameText;

    TextView phoneText;

    TextView addressText;

    TextView remarkText;

    TextView goodsText;

    TextView createdAtText;

    TextView payedAtText;

    public OrderViewHolder(OrderAdapter adapter, View itemView) {

        super(itemView);

        this.adapter = adapter;

        this.statusText = (TextView)itemView.findViewById(R.id.item_order_status_tv);
        this.nicknameText = (TextView)itemView.findViewById(R.id.item_order_nickname_tv);
        this.nameText = (TextView)itemView.findViewById(R.id.item_order_name_tv);
        this.phoneText = (TextView)itemView.findViewById(R.id.item_order_phone_tv);
        this.addressText = (TextView)itemView.findViewById(R.id.item_order_address_tv);
        this.remarkText = (TextView)itemView.findViewById(R.id.item_order_remark_tv);
        this.goodsText = (TextView)itemView.findViewById(R.id.item_order_goods_tv);
        this.createdAtText = (TextView)itemView.findViewById(R.id.item_order_created_at_tv);
        this.payedAtText = (TextView)itemView.findViewById(R.id.item_order_payed_at_tv);

        // One listener per holder; it reads the Order from the row's view tag at click time, so
        // binding must tag each row's view with its Order.
        itemView.setOnClickListener(new OrderItemClickListener(this, adapter));
    }

}

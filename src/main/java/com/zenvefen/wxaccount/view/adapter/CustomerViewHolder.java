/*
 * Caches the seven text views of one customer row and attaches the click handler that opens the
 * action menu. The adapter reference lets that handler reach the adapter's context and listener.
 */
package com.zenvefen.wxaccount.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvefen.wxaccount.R;

public class CustomerViewHolder extends RecyclerView.ViewHolder {

    final CustomerAdapter adapter;

    TextView nicknameText;

    TextView nameText;

    TextView phoneText;

    TextView addressText;

    TextView countText;

    TextView cashText;

    TextView lastPayText;

    public CustomerViewHolder(CustomerAdapter adapter, View itemView) {

        super(itemView);

        this.adapter = adapter;

        this.nicknameText = (TextView)itemView.findViewById(R.id.item_customer_nickname_tv);
        this.nameText = (TextView)itemView.findViewById(R.id.item_customer_name_tv);
        this.phoneText = (TextView)itemView.findViewById(R.id.item_customer_phone_tv);
        this.addressText = (TextView)itemView.findViewById(R.id.item_customer_address_tv);
        this.countText = (TextView)itemView.findViewById(R.id.item_customer_count_tv);
        this.cashText = (TextView)itemView.findViewById(R.id.item_customer_cash_tv);
        this.lastPayText = (TextView)itemView.findViewById(R.id.item_customer_last_pay_tv);

        // Created once per holder; the clicked customer is read from the view tag set in
        // bindHolder, so recycling needs no new listener.
        itemView.setOnClickListener(new CustomerClickListener(this, adapter));
    }

}

/*
 * Caches the child views of one confirm-order row so binding does not search the layout again, and
 * wires the row's click handler. The holder keeps its adapter so the click listener can reach the
 * adapter's orders list and notify it of changes.
 */
package com.zenvefen.wxaccount.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvefen.wxaccount.R;

public class ConfirmOrderViewHolder extends RecyclerView.ViewHolder {

    final ConfirmOrderAdapter adapter;

    TextView nicknameText;

    TextView nameText;

    TextView phoneText;

    TextView addressText;

    TextView remarkText;

    TextView goodsText;

    ImageView selectedImage;

    public ConfirmOrderViewHolder(ConfirmOrderAdapter adapter, View itemView) {

        super(itemView);

        this.adapter = adapter;

        // find views to setData into these later
        this.nicknameText = (TextView)itemView.findViewById(R.id.item_confirm_order_nickname_tv);
        this.nameText = (TextView)itemView.findViewById(R.id.item_confirm_order_name_tv);
        this.phoneText = (TextView)itemView.findViewById(R.id.item_confirm_order_phone_tv);
        this.addressText = (TextView)itemView.findViewById(R.id.item_confirm_order_address_tv);
        this.remarkText = (TextView)itemView.findViewById(R.id.item_confirm_order_remark_tv);
        this.goodsText = (TextView)itemView.findViewById(R.id.item_confirm_order_goods_tv);

        this.selectedImage = (ImageView)itemView.findViewById(R.id.item_confirm_order_img);

        // Created once per holder; it reads the current item from the view tag at click time, so
        // it stays correct after the holder is recycled for another position.
        itemView.setOnClickListener(new ConfirmOrderClickListener(this, adapter));

    }

}

/*
 * Lists orders in a RecyclerView so the user can tick some of them and then read back the ticked
 * order ids. Rows are appended through addOrders and bound from the shared orders list. Each row's
 * click listener flips OrderItem.selected and asks for that row to be rebound. getSelectedOrderIds
 * then collects the ids of the selected items in list order.
 */
package com.zenvefen.wxaccount.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvefen.wxaccount.R;

import java.util.ArrayList;
import java.util.List;

public class ConfirmOrderAdapter extends RecyclerView.Adapter {

    /**
     * Package-visible so ConfirmOrderClickListener can find an item's position with indexOf; items
     * are only appended here, never removed.
     */
    List<OrderItem> orders = new ArrayList<OrderItem>();

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only ever creates ConfirmOrderViewHolder.
        bindItem((ConfirmOrderViewHolder)viewHolder, i);
    }

    public void bindItem(ConfirmOrderViewHolder holder, int position) {
        OrderItem orderItem = orders.get(position);

        /*
         * store the current order item in the tag of order view,
         * so that we can use it in click listener.
         */
        holder.itemView.setTag(orderItem);

        // Both branches set the image because a recycled holder keeps the previous row's picture;
        // this is also how a click toggle becomes visible once the row is rebound.
        if (orderItem.selected) {
            holder.selectedImage.setImageResource(R.mipmap.btn_selected);
        } else {
            holder.selectedImage.setImageResource(R.mipmap.btn_unselected);
        }

        holder.nicknameText.setText(String.format("昵称：%s", orderItem.nickname));
        holder.nameText.setText(String.format("姓名：%s", orderItem.name));
        holder.phoneText.setText(String.format("手机：%s", orderItem.phone));
        holder.addressText.setText(String.format("地址：%s", orderItem.address));

        // A null or empty remark hides the line so no bare label shows; the VISIBLE branch
        // restores it when a holder is recycled from a row that hid it.
        if (TextUtils.isEmpty(orderItem.remark)) {
            holder.remarkText.setVisibility(View.GONE);
        } else {
            holder.remarkText.setVisibility(View.VISIBLE);
            holder.remarkText.setText(String.format("备注：%s", orderItem.remark));
        }

        holder.goodsText.setText(String.format("商品：%s", orderItem.goodsSummary));

    }

    public void addOrders(List<OrderItem> items) {
        // Position of the first new row: with 3 existing orders and 2 new ones, the adapter
        // notifies the range starting at 3 with length 2.
        int lastSize = orders.size();
        for (OrderItem item : items) {
            orders.add(item);
        }
        notifyItemRangeInserted(lastSize, items.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createConfirmOrderViewHolder(viewGroup, i);
    }

    public ConfirmOrderViewHolder createConfirmOrderViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_confirm_order, parent, false);
        return new ConfirmOrderViewHolder(this, itemView);
    }

    public String[] getSelectedOrderIds() {
        List<String> orderIds = new ArrayList<String>();
        for (OrderItem item : orders) {
            if (item.selected) {
                orderIds.add(item.orderId);
            }
        }

        // Ids keep list order; with nothing selected the result is an empty array.
        return orderIds.toArray(new String[orderIds.size()]);
    }
}

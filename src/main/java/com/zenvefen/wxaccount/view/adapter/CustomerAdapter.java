/*
 * Shows customer summaries in a RecyclerView and forwards menu actions on a row to an optional
 * CustomerActionListener. Customers are appended via addCustomers and bound by position. Each
 * holder's click listener opens a menu built with this adapter's context. The dialog listener then
 * calls the listener stored here, and does nothing while that listener is null.
 */
package com.zenvefen.wxaccount.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvefen.wxaccount.R;

import java.util.ArrayList;
import java.util.List;

public class CustomerAdapter extends RecyclerView.Adapter {

    private List<CustomerItem> customers = new ArrayList<CustomerItem>();

    /**
     * Package-visible because CustomerClickListener builds its menu dialog from it.
     */
    Context context;

    /**
     * Null until setListener is called; menu picks are dropped while it is null.
     */
    CustomerActionListener listener;

    public CustomerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return customers.size();
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((CustomerViewHolder)viewHolder, i);
    }

    public void setListener(CustomerActionListener listener) {
        this.listener = listener;
    }

    public void bindHolder(CustomerViewHolder holder, int position) {
        CustomerItem customer = customers.get(position);
        holder.itemView.setTag(customer);

        holder.nicknameText.setText(String.format("昵称:%s", customer.nickname));
        holder.nameText.setText(String.format("姓名:%s", customer.name));
        holder.phoneText.setText(String.format("手机:%s", customer.phone));
        holder.addressText.setText(String.format("地址:%s", customer.address));
        holder.countText.setText(String.format("订单总数:%d", customer.orderCount));
        // cash holds hundredths of the shown amount: 12345 is shown as 123.45 followed by 元.
        holder.cashText.setText(String.format("支付总金额:%.2f元", customer.cash / 100.0));

        // lastPayTime stays null when the customer has no recorded payment, which hides the line;
        // VISIBLE is set again for recycled holders.
        if (TextUtils.isEmpty(customer.lastPayTime)) {
            holder.lastPayText.setVisibility(View.GONE);
        } else {
            holder.lastPayText.setVisibility(View.VISIBLE);
            holder.lastPayText.setText(String.format("最后支付时间:%s", customer.lastPayTime));
        }

    }

    public void addCustomers(List<CustomerItem> items) {
        // A null list is ignored; an empty one notifies a zero-length range.
        if (items == null) {
            return;
        }

        int lastSize = customers.size();

        for (CustomerItem item : items) {
            customers.add(item);
        }

        notifyItemRangeInserted(lastSize, items.size());
    }

    public int getCount() {
        return customers.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createCustomerViewHolder(viewGroup, i);
    }

    public CustomerViewHolder createCustomerViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_customer, parent, false);

        return new CustomerViewHolder(this, itemView);
    }
}

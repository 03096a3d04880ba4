/*
 * Supplies sticky date headers for an order list. Orders sharing a createDay get the same header
 * id, so one header covers each run of same-day orders. Each header shows the label for today, the
 * label for yesterday, or the raw day string. The constructor keeps the passed list, so headers
 * follow the same orders the main list shows.
 */
package com.zenvefen.wxaccount.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvefen.wxaccount.R;
import com.zenvefen.wxaccount.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class OrderHeaderAdapter implements com.eowise.recyclerview.stickyheaders.StickyHeadersAdapter {

    private List<Order> orders = new ArrayList<Order>();

    private Context context;

    public OrderHeaderAdapter(Context context, List<Order> orders) {
        this.context = context;
        // Keeps the caller's list itself, so positions here follow additions made to it elsewhere.
        this.orders = orders;
    }

    @Override
    public long getHeaderId(int i) {
        // Equal day strings give equal ids; createDay must not be null, because hashCode is called
        // on it.
        return orders.get(i).createDay.hashCode();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createHeaderViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHeader((OrderHeaderViewHolder)viewHolder, i);
    }

    public void bindHeader(OrderHeaderViewHolder holder, int position) {
        Order order = orders.get(position);

        // Today and yesterday are recomputed on every bind, so a header shown across midnight
        // changes label when it is rebound; createDay must use the same yyyy-MM-dd form to match.
        String currentDay = DateUtil.format(new Date(), "yyyy-MM-dd");
        if (currentDay.equals(order.createDay)) {
            holder.dateText.setText("今日订单");
            holder.dateText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        } else {
            holder.dateText.setTextColor(ContextCompat.getColor(context, R.color.headerTextColor));

            Calendar cal = Calendar.getInstance();
            // Calendar.add rolls over month and year, so a bind on the first day of a year
            // compares against the last day of the previous year.
            cal.add(Calendar.DAY_OF_YEAR, -1);
            String previousDay = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
            if (previousDay.equals(order.createDay)) {
                holder.dateText.setText("昨日订单");
            } else {
                holder.dateText.setText(order.createDay);
            }
        }
    }

    public OrderHeaderViewHolder createHeaderViewHolder(ViewGroup parent) {
        View headerView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_order_header, parent, false);
        return new OrderHeaderViewHolder(this, headerView);
    }

}

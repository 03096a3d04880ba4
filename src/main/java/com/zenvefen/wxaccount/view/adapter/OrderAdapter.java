/*
 * Shows a list of Order models in item_order rows through OrderViewHolder and applies status
 * changes in place. Each bind stores the Order as the row's tag, draws a colored status line from
 * the status code and fills the labelled text fields. The update and mark methods find the first
 * order with the given id, change it and notify that single position, so only that row rebinds.
 * Stable ids built from the order id let RecyclerView track rows across these changes. The
 * package-visible listener is there for the holder to use.
 */
package com.zenvefen.wxaccount.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvefen.wxaccount.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderViewHolder> {
    private List<Order> items = new ArrayList<>();

    Context context;
    OrderActionListener listener;

    public OrderAdapter(Context context) {
        this.context = context;
        // Stable ids need getItemId to return the same value for the same order across updates,
        // which hashing orderId provides.
        setHasStableIds(true);
    }
    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false);
        return new OrderViewHolder(this, view);
    }

    @Override
    public long getItemId(int position) {
        // The orderId String hash widened to long; orderId must not be null.
        return items.get(position).orderId.hashCode();
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        Order order = items.get(position);
        holder.itemView.setTag(order);

        // Codes map to colors: 0 red, 1 green, 2 blue, 3 black with strikethrough, 4 dark orange
        // with strikethrough. Any other code leaves statusText as it was at the last bind.
        if (order.status == 0) {
            SpannableString ss = new SpannableString("状态:未支付");
            ss.setSpan(new ForegroundColorSpan(Color.RED), 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.statusText.setText(ss);
        } else if (order.status == 1) {
            String payedText = null;
            // The amount is in hundredths, so 1250 shows as 12.50; zero or a negative amount drops
            // the figure.
            if (order.amount>0) {
                payedText = String.format("状态:已支付%.2f元", (double)order.amount/100d);
            } else {
                payedText = "状态:已支付";
            }
            SpannableString ss = new SpannableString(payedText);
            ss.setSpan(new ForegroundColorSpan(Color.GREEN), 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.statusText.setText(ss);
        } else if (order.status == 2) {
            String payedText = null;
            if (order.amount>0) {
                payedText = String.format("状态:已发货,共支付%.2f元", (double)order.amount/100d);
            } else {
                payedText = "状态:已发货";
            }
            SpannableString ss = new SpannableString(payedText);
            ss.setSpan(new ForegroundColorSpan(Color.BLUE), 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.statusText.setText(ss);
        } else if (order.status == 3) {
            SpannableString ss = new SpannableString("状态:已取消");
            ss.setSpan(new ForegroundColorSpan(Color.BLACK), 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Both spans cover the whole text, so the cancelled status is black and struck
            // through.
            ss.setSpan(new StrikethroughSpan(), 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.statusText.setText(ss);
        } else if (order.status == 4) {
            SpannableString ss = new SpannableString("状态:已退款");
            // ContextCompat resolves the framework color against the adapter's context.
            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, android.R.color.holo_orange_dark)), 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new StrikethroughSpan(), 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.statusText.setText(ss);
        }
        // String.format prints "null" for any null field.
        holder.nicknameText.setText(String.format("昵称:%s", order.nickname));
        holder.nameText.setText(String.format("姓名:%s", order.receiverName));
        holder.phoneText.setText(String.format("手机:%s", order.phone));
        holder.addressText.setText(String.format("地址:%s", order.address));
        holder.remarkText.setText(String.format("备注:%s", order.remark));
        holder.goodsText.setText(String.format("商品:%s", order.goodsName));
        holder.createdAtText.setText(String.format("下单时间:%s", order.createTime));
        // A null or empty payTime hides the line with GONE, so it takes no space. The else branch
        // must restore VISIBLE because a recycled holder may have been hidden earlier.
        if (TextUtils.isEmpty(order.payTime)) {
            holder.payedAtText.setVisibility(View.GONE);
        } else {
            holder.payedAtText.setVisibility(View.VISIBLE);
            holder.payedAtText.setText(String.format("确认支付时间:%s", order.payTime));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Start position for the insert notice, as in GoodsEditAdapter.addAll.
     */
    public void addAll(List<Order> orders) {
        int lastSize = items.size();
        for (Order o : orders) {
            items.add(o);
        }
        notifyItemRangeInserted(lastSize, orders.size());
    }

    /**
     * Replaces only the editable text fields; status, amount and times stay untouched, and an
     * unknown id changes nothing.
     */
    public void updateInfo(String orderId, String receiverName, String phone, String address, String remark, String goods) {
        for (int i=0; i<items.size(); i++) {
            Order o = items.get(i);
            if (o.orderId.equals(orderId)) {
                o.receiverName = receiverName;
                o.phone = phone;
                o.address = address;
                o.remark = remark;
                o.goodsName = goods;
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Sets status 1 with the paid amount in hundredths; paidAt is epoch milliseconds, formatted
     * in the device's default time zone.
     */
    public void markPaid(String orderId, int totalAmount, long paidAt) {
        for (int i=0; i<items.size(); i++) {
            Order o = items.get(i);
            if (o.orderId.equals(orderId)) {
                o.status = 1;
                o.amount = totalAmount;
                // A non-empty payTime makes the bind show the paid-at line.
                o.payTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(paidAt);
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Only the status changes; amount and payTime are kept, so the shipped line still shows the
     * paid total.
     */
    public void markShipped(String orderId) {
        for (int i=0; i<items.size(); i++) {
            Order o = items.get(i);
            if (o.orderId.equals(orderId)) {
                o.status = 2;
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Only the status changes; any payTime stays, so an order cancelled after payment still shows
     * its paid-at line.
     */
    public void markCancelled(String orderId) {
        for (int i=0; i<items.size(); i++) {
            Order o = items.get(i);
            if (o.orderId.equals(orderId)) {
                o.status = 3;
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Only the status changes; amount and payTime are left as they were.
     */
    public void markRefunded(String orderId) {
        for (int i=0; i<items.size(); i++) {
            Order o = items.get(i);
            if (o.orderId.equals(orderId)) {
                o.status = 4;
                notifyItemChanged(i);
                break;
            }
        }
    }

    public void setListener(OrderActionListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the backing list itself, not a copy; changes made through it send no notices, so the
     * caller must notify the adapter.
     */
    public List<Order> getOrders() {
        return items;
    }

    /**
     * Every position is gone, so a full data-set notice is used rather than a range notice.
     */
    public void clearAll() {
        items.clear();
        notifyDataSetChanged();
    }
}

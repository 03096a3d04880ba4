package com.zenvefen.wxaccount.view.adapter;

import com.zenvefen.wxaccount.data.model.OrderGood;
import com.zenvefen.wxaccount.data.model.OrderRecord;

import java.util.List;

/**
 * Display model for one order row, built from an OrderRecord. selected starts false.
 */
public class OrderItem {

    public boolean selected;

    public String orderId;

    public String nickname;

    public String name;

    public String phone;

    public String address;

    public String remark;

    public String goodsSummary;

    public OrderItem(OrderRecord order) {
        this.orderId = order.getOrderId();
        this.nickname = order.getNickname();
        this.name = order.getName();
        this.phone = order.getPhone();
        this.address = order.getAddress();
        this.remark = order.getRemark();

        // goods are joined as "name(count);name(count)"
        StringBuffer sb = new StringBuffer();
        // A null goods list leaves goodsSummary empty rather than null. Goods A with count 2 and B
        // with count 1 give "A(2);B(1)", with no trailing separator.
        if (order.getGoods() != null) {
            List goods = order.getGoods();
            for (int i=0; i<goods.size(); i++) {
                OrderGood good = (OrderGood)goods.get(i);
                if (i < (goods.size() - 1)) {
                    sb.append(String.format("%s(%d);", good.getName(), good.getCount()));
                } else {
                    sb.append(String.format("%s(%d)", good.getName(), good.getCount()));
                }
            }
        }

        this.goodsSummary = sb.toString();
    }
}

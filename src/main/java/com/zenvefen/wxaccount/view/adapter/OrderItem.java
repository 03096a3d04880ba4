/*
 * Builds the display text of one confirm-screen order row from a Record. Title, author, publisher,
 * isbn, summary and language are copied into id, nickname, name, phone, address and remark.
 * ConfirmOrderAdapter binds these fields and flips selected on click.
 */
package com.zenvefen.wxaccount.view.adapter;

import com.zenvefen.wxaccount.model.Label2;
import com.zenvefen.wxaccount.model.Record;

import java.util.List;

/**
 * Display model for one order row, built from a Record. selected starts false.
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

    public OrderItem(Record order) {
        this.orderId = order.getTitle();
        this.nickname = order.getAuthor();
        this.name = order.getPublisher();
        this.phone = order.getIsbn();
        this.address = order.getSummary();
        this.remark = order.getLanguage();

        // goods are joined as "name(count);name(count)"
        StringBuffer sb = new StringBuffer();
        // A null tag list leaves goodsSummary empty; tag A with count 2 followed by tag B with
        // count 1 gives "A(2);B(1)".
        if (order.getTags() != null) {
            List<Label2> goods = order.getTags();
            for (int i=0; i<goods.size(); i++) {
                Label2 good = goods.get(i);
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

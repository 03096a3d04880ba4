/*
 * Builds one order's display model from a Record by mapping its generic fields onto order fields:
 * title becomes the id, priority the status, version the amount, author the nickname, and so on.
 * Times are formatted in the device's default time zone.
 */
package com.zenvefen.wxaccount.view.adapter;

import com.zenvefen.wxaccount.model.Record;

import java.text.SimpleDateFormat;

public class Order {
    public String orderId;
    public String createTime;
    public String payTime;
    public String createDay;
    public String nickname;
    public String receiverName;
    public String phone;  // 手机
    public String address;
    public String remark;
    public String goodsName;
    public int status;
    /**
     * Held in hundredths; OrderAdapter divides it by 100 for display.
     */
    public int amount; // 支付金额


    public Order(Record record) {
        orderId = record.getTitle();
        createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(record.getCreatedAt());
        createDay = new SimpleDateFormat("yyyy-MM-dd").format(record.getCreatedAt());
        status = record.getPriority();
        amount = record.getVersion();
        // Only status 1 or 2 gets a payTime; otherwise it stays null, and OrderAdapter hides the
        // paid-at line.
        if (status == 1 || status == 2) {
            payTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(record.getUpdatedAt());
        }
        nickname = record.getAuthor();
        receiverName = record.getPublisher();
        phone = record.getIsbn();
        address = record.getSummary();
        remark = record.getLanguage();
        goodsName = record.formatTags();
    }
}

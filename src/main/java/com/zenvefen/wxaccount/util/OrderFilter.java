package com.zenvefen.wxaccount.util;

/**
 * 订单筛选条件. A non-empty keyword matches any field; otherwise each non-empty field applies.
 */
public class OrderFilter {
    public String keyword;
    public String nickname;
    public String name;
    public String phone;
    public String address;
    public String remark;
    public String goodsName;

    public OrderFilter() {
    }

    public OrderFilter(String keyword) {
        this.keyword = keyword;
    }
}

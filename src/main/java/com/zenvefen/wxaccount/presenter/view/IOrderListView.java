package com.zenvefen.wxaccount.presenter.view;

import com.zenvefen.wxaccount.model.Record;
import com.zenvefen.wxaccount.store.View;

import java.util.List;

/**
 * 订单列表界面; an empty error means success.
 */
public interface IOrderListView extends View {
    void getOrderModels(boolean reload, List orderModels);

    void getTodayOrderModels(int todayCount, int todayAmount);

    void deliverOrderModel(String error, String id);

    void payOrderModel(String error, String id, int cash, long paidAt);

    void cancelOrderModel(String error, String id);

    void refundOrderModel(String error, String id);

    void getOrderModelAndGoods(Record record, List goods);

    void updateOrderModel(String error, String id, String name, String phone, String address,
                          String remark, String goods, int goodCount);
}

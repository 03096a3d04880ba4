package com.zenvefen.wxaccount.presenter.view;

import com.zenvefen.wxaccount.store.View;

import java.util.List;

/**
 * 下单界面; an empty error means success.
 */
public interface IMakeOrderView extends View {
    void addOrderModel(String error);

    void addAndPayOrderModel(String error);

    void payOrderModel(String error);

    void getOrderModels(List models);

    void updateOrderModel(String error, int goodCount);

    void updateAndPayOrderModel(String error, int goodCount);
}

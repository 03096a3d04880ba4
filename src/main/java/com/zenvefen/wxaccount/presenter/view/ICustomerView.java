package com.zenvefen.wxaccount.presenter.view;

import com.zenvefen.wxaccount.store.View;

import java.util.List;

/**
 * 单个客户界面
 */
public interface ICustomerView extends View {
    void getCustomerModel(List models);
}

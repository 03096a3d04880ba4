package com.zenvefen.wxaccount.presenter.view;

import com.zenvefen.wxaccount.store.View;

import java.util.List;

/**
 * 客户列表界面
 */
public interface ICustomerListView extends View {
    void getCustomerModels(List models);

    void getCustomerModelCount(long count);
}

package com.zenvefen.wxaccount.presenter.view;

import com.zenvefen.wxaccount.store.View;

import java.util.List;

/**
 * 商品编辑界面; an empty error means success.
 */
public interface IGoodEditView extends View {
    void getAllGoodModels(List goodModels);

    void addGoodModel(String error, String name);

    void updateGoodModel(String error, String oldName, String newName);

    void delGoodModel(String error, String name);
}

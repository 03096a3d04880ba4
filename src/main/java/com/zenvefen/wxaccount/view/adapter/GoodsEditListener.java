/*
 * Callbacks that receive the goods name chosen for edit or delete.
 */
package com.zenvefen.wxaccount.view.adapter;

public interface GoodsEditListener {
    void onEdit(String goodsName);
    void onDelete(String goodsName);
}

package com.zenvefen.wxaccount.view;

import android.support.v7.a.s;

import com.zenvefen.wxaccount.view.adapter.GoodAdapter;
import com.zenvefen.wxaccount.view.adapter.GoodItem;
import com.zenvefen.wxaccount.view.adapter.GoodSelectListener;

/**
 * Keeps the BUTTON_POSITIVE text of dialog in step with the selection in orders.
 */
final class DialogButtonUpdater implements GoodSelectListener {

    final GoodAdapter orders;
    final s dialog;

    DialogButtonUpdater(GoodAdapter orders, s dialog) {
        this.orders = orders;
        this.dialog = dialog;
    }

    @Override
    public void onGoodSelected(GoodItem item) {
        // The item passed in is ignored; only the selected count decides the text.
        if (orders.getSelectedGoods().size() == 0) {
            dialog.a(s.BUTTON_POSITIVE).setText("取消订单");
        } else {
            dialog.a(s.BUTTON_POSITIVE).setText("保存订单");
        }
    }
}

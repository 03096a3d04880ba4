/*
 * Runs on every selection change the good adapter reports. It sets the cancel-order label when no
 * good is selected and the save-order label otherwise.
 */
package com.zenvefen.wxaccount.view;

import android.support.v7.app.AlertDialog;

import com.zenvefen.wxaccount.view.adapter.GoodAdapter;
import com.zenvefen.wxaccount.view.adapter.GoodItem;
import com.zenvefen.wxaccount.view.adapter.GoodSelectListener;

/**
 * Keeps the BUTTON_POSITIVE text of dialog in step with the selection in goodAdapter.
 */
final class DialogButtonUpdater implements GoodSelectListener {

    final GoodAdapter goodAdapter;
    final AlertDialog dialog;

    DialogButtonUpdater(GoodAdapter goodAdapter, AlertDialog dialog) {
        this.goodAdapter = goodAdapter;
        this.dialog = dialog;
    }

    @Override
    public void onGoodSelected(GoodItem item) {
        // getButton only has a button once the dialog has been created, as by show(), so selection
        // events must not arrive before that.
        if (goodAdapter.getSelectedGoods().size() == 0) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setText("取消订单");
        } else {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setText("保存订单");
        }
    }
}

/*
 * Relabels the popup's return button on every selection change in its return-goods adapter: the
 * cancel-order label when nothing is selected, and the save-order label otherwise.
 */
package com.zenvefen.wxaccount.view;

import com.zenvefen.wxaccount.view.adapter.GoodItem;
import com.zenvefen.wxaccount.view.adapter.GoodSelectListener;

class SelectionChangedListener implements GoodSelectListener {

    final OrderPopup panel;

    SelectionChangedListener(OrderPopup panel) {
        this.panel = panel;
    }

    @Override
    public void onGoodSelected(GoodItem item) {
        if (panel.returnGoodAdapter.getSelectedGoods().size() == 0) {
            panel.orderReturnBtn.setText("取消订单");
        } else {
            panel.orderReturnBtn.setText("保存订单");
        }
    }
}

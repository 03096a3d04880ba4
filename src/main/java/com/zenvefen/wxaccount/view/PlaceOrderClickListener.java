package com.zenvefen.wxaccount.view;

import android.view.View;

class PlaceOrderClickListener implements View.OnClickListener {

    final OrderPopup panel;

    PlaceOrderClickListener(OrderPopup panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        // Same submit path as paying, but with false instead of true.
        panel.submitOrder(false);
    }
}

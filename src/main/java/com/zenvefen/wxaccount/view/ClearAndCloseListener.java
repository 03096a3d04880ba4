package com.zenvefen.wxaccount.view;

import android.view.View;

class ClearAndCloseListener implements View.OnClickListener {

    final OrderPopup panel;

    ClearAndCloseListener(OrderPopup panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        // The popup is closed before MainActivity.start gets its context.
        panel.dismissPop();
        MainActivity.start(panel.context);
    }
}

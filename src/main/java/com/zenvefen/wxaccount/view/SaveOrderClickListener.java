package com.zenvefen.wxaccount.view;

import android.view.View;

class SaveOrderClickListener implements View.OnClickListener {
    final OrderPopup owner;

    SaveOrderClickListener(OrderPopup owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        // This is the same submit as the pay button, but with false instead of true.
        owner.submitReturnOrder(false);
    }
}

package com.zenvefen.wxaccount.view;

import android.view.View;

class TipClickListener implements View.OnClickListener {
    final OrderPopup owner;

    TipClickListener(OrderPopup owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        owner.dismissTip();
        // popupType 0 shows the confirm view and 1 the popup. Any other value only dismisses the
        // tip.
        if (owner.popupType == 0) {
            owner.showConfirm();
        } else if (owner.popupType == 1) {
            owner.showPop();
        }

    }
}

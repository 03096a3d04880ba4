/*
 * On tap, closes the confirm view and reloads OrderPopup's order info with its saved nickname,
 * popup type and red-packet amount.
 */
package com.zenvefen.wxaccount.view;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final OrderPopup owner;

    RefreshClickListener(OrderPopup owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        owner.dismissConfirm();
        owner.setOrderInfo(owner.nickname, owner.popupType, owner.redPacketAmount);
    }
}

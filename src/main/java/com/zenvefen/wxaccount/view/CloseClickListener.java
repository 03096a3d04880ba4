/*
 * On tap, closes OrderPopup's confirm view through dismissConfirm and then opens MainActivity with
 * the popup's context.
 */
package com.zenvefen.wxaccount.view;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final OrderPopup owner;

    CloseClickListener(OrderPopup owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        owner.dismissConfirm();
        MainActivity.start(owner.context);
    }
}

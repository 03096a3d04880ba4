/*
 * On tap, hides OrderPopup's popup through dismissPop and then opens MainActivity with the popup's
 * context.
 */
package com.zenvefen.wxaccount.view;

import android.view.View;

class MainClickListener implements View.OnClickListener {
    final OrderPopup owner;

    MainClickListener(OrderPopup owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        owner.dismissPop();
        MainActivity.start(owner.context);
    }
}

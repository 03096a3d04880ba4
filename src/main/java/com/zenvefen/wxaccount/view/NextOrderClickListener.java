package com.zenvefen.wxaccount.view;

import android.view.View;

import com.zenvefen.wxaccount.model.Record;

class NextOrderClickListener implements View.OnClickListener {
    final OrderPopup owner;

    NextOrderClickListener(OrderPopup owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        if (owner.orderModels != null) {
            // Steps forward and wraps to the first record. For example, with size 3, index 2 goes
            // to 0.
            if (owner.returnIndex + 1 < owner.orderModels.size()) {
                owner.returnIndex = owner.returnIndex + 1;
            } else {
                owner.returnIndex = 0;
            }

            owner.fillFromRecord((Record) owner.orderModels.get(owner.returnIndex));
        }

    }
}

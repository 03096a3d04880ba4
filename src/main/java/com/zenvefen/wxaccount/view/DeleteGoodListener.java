/*
 * Dialog button handler that asks the activity's presenter to delete the good whose name was
 * captured at construction; it does not read which button was pressed.
 */
package com.zenvefen.wxaccount.view;

import android.content.DialogInterface;

class DeleteGoodListener implements DialogInterface.OnClickListener {

    final GoodEditActivity activity;
    final String goodName;

    DeleteGoodListener(GoodEditActivity activity, String goodName) {
        this.activity = activity;
        this.goodName = goodName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.presenter.delGoodModel(goodName);
    }
}

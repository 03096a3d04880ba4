/*
 * Handles the new name typed when renaming a good: the old name captured at construction and the
 * new name go to the presenter, then the dialog closes.
 */
package com.zenvefen.wxaccount.view;

import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenvefen.wxaccount.view.widget.TextInputCallback;

class EditGoodListener implements TextInputCallback {

    final GoodEditActivity activity;
    final String goodName;

    EditGoodListener(GoodEditActivity activity, String goodName) {
        this.activity = activity;
        this.goodName = goodName;
    }

    @Override
    public void onInput(AlertDialog dialog, String newName) {
        // An empty or null name only shows a toast and returns, so the dialog stays open and
        // nothing is renamed.
        if (TextUtils.isEmpty(newName)) {
            Toast.makeText(activity, "亲，你好像忘记输入商品名字了！", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.presenter.updateGoodModel(goodName, newName);
        dialog.dismiss();
    }
}

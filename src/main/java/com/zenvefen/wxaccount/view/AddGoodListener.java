/*
 * Validates the name typed into the add-good dialog and, if it is non-empty, asks the activity's
 * presenter to add the good and then closes the dialog.
 */
package com.zenvefen.wxaccount.view;

import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenvefen.wxaccount.view.widget.TextInputCallback;

class AddGoodListener implements TextInputCallback {

    final GoodEditActivity activity;

    AddGoodListener(GoodEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInput(AlertDialog dialog, String newName) {
        // Null and "" both count as empty, which shows a toast and keeps the dialog open; a name
        // of only spaces is not trimmed and passes.
        if (TextUtils.isEmpty(newName)) {
            Toast.makeText(activity, "亲，你好像忘记输入商品名字了！", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.presenter.addGoodModel(newName);
        dialog.dismiss();
    }
}

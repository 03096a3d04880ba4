package com.zenvefen.wxaccount.view.widget;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

/**
 * A dialog with one text field. The positive button is wired after show(), so a click does not
 * close the dialog: the callback decides.
 */
public class InputDialog {

    public static void show(Context context, String title, String text, int inputType, final TextInputCallback callback) {
        final EditText editText = new EditText(context);
        editText.setInputType(inputType);
        editText.setText(text);
        editText.setSelection(editText.getText().length());
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(editText)
                .setPositiveButton("确定", null)
                .setNegativeButton("取消", null)
                .create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onInput(dialog, editText.getText().toString());
            }
        });
    }
}

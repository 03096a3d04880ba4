package com.zenvefen.wxaccount.view.widget;

import android.support.v7.app.AlertDialog;

/**
 * Receives the text of an InputDialog; the callback dismisses the dialog once the text is accepted.
 */
public interface TextInputCallback {
    void onInput(AlertDialog dialog, String text);
}

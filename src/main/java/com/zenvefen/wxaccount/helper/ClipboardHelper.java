package com.zenvefen.wxaccount.helper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Puts plain text on the system clipboard.
 */
public class ClipboardHelper {
    private final ClipboardManager clipboardManager;

    private ClipboardHelper(Context context) {
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static ClipboardHelper getInstance(Context context) {
        return new ClipboardHelper(context);
    }

    public void copy(String text) {
        clipboardManager.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}

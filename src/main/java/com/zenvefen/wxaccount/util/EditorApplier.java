/*
 * Commits a preference edit with apply, which updates the in-memory values at once and writes them
 * to disk in the background.
 */
package com.zenvefen.wxaccount.util;

import android.content.SharedPreferences;

class EditorApplier {

    public static void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }

}

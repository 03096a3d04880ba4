/*
 * Returns the display height in pixels, read from the context's resource display metrics.
 */
package com.zenvefen.wxaccount.view.widget;

import android.content.Context;

public class ScreenUtil {
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}

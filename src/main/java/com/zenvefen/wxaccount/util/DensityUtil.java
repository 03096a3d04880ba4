package com.zenvefen.wxaccount.util;

import android.content.Context;

public class DensityUtil {
    /**
     * Rounds to the nearest pixel, e.g. 50dp at density 1.5 gives 75px.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

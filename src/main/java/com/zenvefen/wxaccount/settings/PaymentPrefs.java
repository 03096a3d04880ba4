package com.zenvefen.wxaccount.settings;

import android.content.Context;

import com.zenvefen.wxaccount.util.PreferenceUtil;

public class PaymentPrefs {
    public static void setIgnorePayCash(Context context, boolean isIgnore) {
        PreferenceUtil.put(context, "IGNORE_PAY_CASH", isIgnore);
    }

    /**
     * Unlike the order-list switches, this one reads false until set.
     */
    public static boolean isIgnorePayCash(Context context) {
        return (boolean) PreferenceUtil.get(context, "IGNORE_PAY_CASH", false);
    }
}

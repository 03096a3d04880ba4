/*
 * Reads and writes five boolean switches for the order list under ORDER_LIST_SHOW_* preference
 * keys, with one setter and one getter for each key. Each getter returns true while its key has
 * never been written, so every switch starts on.
 */
package com.zenvefen.wxaccount.settings;

import android.content.Context;

import com.zenvefen.wxaccount.util.PreferenceUtil;

public class OrderPrefs {
    /**
     * The write goes through apply, so it is queued for disk rather than finished when this
     * returns, though a following get already sees it.
     */
    public static void setShowNoPay(Context context, boolean showNoPay) {
        PreferenceUtil.put(context, "ORDER_LIST_SHOW_NO_PAY", showNoPay);
    }

    public static boolean isShowNoPay(Context context) {
        // The cast works only because the Boolean default makes PreferenceUtil.get call
        // getBoolean; that call throws if the key was ever stored with another type.
        return (boolean) PreferenceUtil.get(context, "ORDER_LIST_SHOW_NO_PAY", true);
    }

    public static void setShowPay(Context context, boolean showPay) {
        PreferenceUtil.put(context, "ORDER_LIST_SHOW_PAY", showPay);
    }

    public static boolean isShowPay(Context context) {
        return (boolean) PreferenceUtil.get(context, "ORDER_LIST_SHOW_PAY", true);
    }

    public static void setShowDelivery(Context context, boolean showDelivery) {
        PreferenceUtil.put(context, "ORDER_LIST_SHOW_DELIVERY", showDelivery);
    }

    public static boolean isShowDelivery(Context context) {
        return (boolean) PreferenceUtil.get(context, "ORDER_LIST_SHOW_DELIVERY", true);
    }

    public static void setShowCancel(Context context, boolean showCancel) {
        PreferenceUtil.put(context, "ORDER_LIST_SHOW_CANCEL", showCancel);
    }

    public static boolean isShowCancel(Context context) {
        return (boolean) PreferenceUtil.get(context, "ORDER_LIST_SHOW_CANCEL", true);
    }

    public static void setShowRefund(Context context, boolean showRefund) {
        PreferenceUtil.put(context, "ORDER_LIST_SHOW_REFUND", showRefund);
    }

    public static boolean isShowRefund(Context context) {
        return (boolean) PreferenceUtil.get(context, "ORDER_LIST_SHOW_REFUND", true);
    }
}

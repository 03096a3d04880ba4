/*
 * Stores three registration values in preferences: a code string, a probation flag and an update
 * time string. The getters return "" for a string that was never written and false for an unset
 * flag, so an unset code cannot be told apart from a code saved as empty.
 */
package com.zenvefen.wxaccount.settings;

import android.content.Context;

import com.zenvefen.wxaccount.util.PreferenceUtil;

public class RegisterPrefs {
    public static void setRegisterCode(Context context, String code) {
        PreferenceUtil.put(context, "REGISTER_CODE", code);
    }

    public static void setRegisterProbation(Context context, boolean isProbation) {
        PreferenceUtil.put(context, "REGISTER_PROBATION", isProbation);
    }

    public static boolean isRegisterProbation(Context context) {
        return (boolean) PreferenceUtil.get(context, "REGISTER_PROBATION", false);
    }

    public static String getRegisterCode(Context context) {
        return (String) PreferenceUtil.get(context, "REGISTER_CODE", "");
    }

    /**
     * The time is stored exactly as passed in; nothing here parses or formats it.
     */
    public static void setRegisterUpdateTime(Context context, String time) {
        PreferenceUtil.put(context, "REGISTER_UPDATE_TIME", time);
    }

    public static String getRegisterUpdateTime(Context context) {
        return (String) PreferenceUtil.get(context, "REGISTER_UPDATE_TIME", "");
    }
}

/*
 * Stores and reads single values in one private preferences file named after the app package. The
 * typed SharedPreferences call is chosen from the runtime type of the value or of the default.
 * ColumnSettings, OrderPrefs and RegisterPrefs all use it, so their keys share this one file and
 * must not collide.
 */
package com.zenvefen.wxaccount.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {
    private static String getPrefsName(Context context) {
        // Android's default shared preferences use this same name, so they reach the same values.
        return context.getPackageName() + "_preferences";
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences preferences = context.getSharedPreferences(getPrefsName(context), Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type is stored as its toString text, so it must be read back with a String
            // default. A null value throws here.
            editor.putString(key, value.toString());
        }
        // apply does not block; the new value can be read at once from this process.
        EditorApplier.apply(editor);
    }

    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences preferences = context.getSharedPreferences(getPrefsName(context), Context.MODE_PRIVATE);

        // The default's type picks the getter, so it must match the type the key was written with,
        // or SharedPreferences throws ClassCastException. A null default, or one of any other
        // type, returns null without reading.
        if (defaultObject instanceof String) {
            return preferences.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return preferences.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return preferences.getLong(key, (Long) defaultObject);
        } else {
            return null;
        }
    }
}

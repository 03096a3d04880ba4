package com.zenvefen.wxaccount.view.device;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.zenvefen.wxaccount.util.PreferenceUtil;

import java.util.UUID;

public class MachineIdProvider {
    /**
     * The device's ANDROID_ID; without one, an id made once and kept in the preferences.
     */
    public static String getMachineId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            id = (String) PreferenceUtil.get(context, "MACHINE_ID", "");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                PreferenceUtil.put(context, "MACHINE_ID", id);
            }
        }
        return id;
    }
}

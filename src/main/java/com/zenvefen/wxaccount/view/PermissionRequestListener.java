/*
 * Dialog button listener that asks the system for the listed permissions, turning the list into a
 * String array and using request code 10 to match the result callback.
 */
package com.zenvefen.wxaccount.view;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

import java.util.List;

class PermissionRequestListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final List permissions;

    PermissionRequestListener(MainActivity activity, List permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(activity.activity, (String[]) permissions.toArray(
                new String[permissions.size()]
        ), 10);
    }
}

/*
 * Copies the registration screen's machine id to the clipboard and confirms with a toast.
 */
package com.zenvefen.wxaccount.view;

import android.view.View;
import android.widget.Toast;

import com.zenvefen.wxaccount.helper.ClipboardHelper;

class CopyMachineCodeClickListener implements View.OnClickListener {

    final RegisterActivity activity;

    CopyMachineCodeClickListener(RegisterActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        // The clipboard helper is created on the first click and cached on the activity for later
        // clicks.
        if (activity.clipboardHelper == null) {
            activity.clipboardHelper = ClipboardHelper.getInstance(activity.activity);
        }
        activity.clipboardHelper.copy(activity.machineId);
        Toast.makeText(activity.activity, "机器标示码已复制", Toast.LENGTH_SHORT).show();
    }

}

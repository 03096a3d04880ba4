/*
 * Main-thread handler for the two messages NetworkTimeTask posts: what 1000 shows a progress
 * dialog, and what 1001 carries the fetched network time in milliseconds. On 1001 it tries to
 * grant a trial license from that time and refreshes the account page if one is granted. It then
 * stores the time as the register update time and dismisses the dialog that 1000 opened.
 */
package com.zenvefen.wxaccount.view;

import android.os.Handler;
import android.os.Message;

import com.zenvefen.wxaccount.settings.RegisterPrefs;
import com.zenvefen.wxaccount.view.widget.ProgressDialog;

import java.text.SimpleDateFormat;

class MainHandler extends Handler {
    final MainActivity activity;

    MainHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(Message msg) {
        // The superclass dispatch runs first, so any Runnable callback or handleMessage override
        // still fires before the two cases below.
        super.dispatchMessage(msg);
        if (msg.what == 1000) {
            activity.dialog = ProgressDialog.newInstance("获取注册信息，请稍后......");
            activity.dialog.show(activity.getSupportFragmentManager(), "dialog");
        } else if (msg.what == 1001) {
            long networkTime = (long) msg.obj;

            boolean trial = RegisterActivity.grantTrialLicense(
                    activity.activity,
                    networkTime);
            if (trial) {
                activity.pagerAdapter.refreshAccount();
            }

            // Only a positive time is stored, as text in yyyy-MM-dd HH:mm:ss in the device's
            // default time zone.
            if (networkTime > 0) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String timeStr = format.format(networkTime);
                RegisterPrefs.setRegisterUpdateTime(activity.getApplicationContext(), timeStr);
            }

            // Null-checked in case no 1000 message created the dialog first.
            if (activity.dialog != null) {
                activity.dialog.dismiss();
            }
        }
    }
}

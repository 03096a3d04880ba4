/*
 * Connection object tied to a LinkPcActivity, which Android calls back on the main thread when a
 * bound service connects or disconnects.
 */
package com.zenvefen.wxaccount.view;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class LinkPcServiceConnection implements ServiceConnection {

    final LinkPcActivity activity;


    LinkPcServiceConnection(LinkPcActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}

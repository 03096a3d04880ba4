/*
 * Message handler for LinkPcActivity. On message 10 it closes any progress dialog, marks the
 * activity connected and shows a URL built from the Wi-Fi IP and the port carried in the message.
 */
package com.zenvefen.wxaccount.view;

import android.net.wifi.WifiInfo;
import android.os.Handler;
import android.os.Message;

class LinkPcHandler extends Handler {

    final LinkPcActivity activity;

    LinkPcHandler(LinkPcActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(Message msg) {
        // The base dispatch runs first, so a message's Runnable or handleMessage acts before the
        // switch below.
        super.dispatchMessage(msg);
        switch (msg.what) {
            case 10:
                // Server started: show the address to open from the PC
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                activity.connected = true;
                int port = (Integer) msg.obj;
                WifiInfo wifiInfo = activity.wifiManager.getConnectionInfo();
                int ipAddress = wifiInfo.getIpAddress();
                String ip = LinkPcActivity.intToIp(ipAddress);
                activity.ipTextView.setText(String.format("http://%s:%d", ip, port));
                break;
            case 20:

                break;
            default:
                break;
        }
    }
}

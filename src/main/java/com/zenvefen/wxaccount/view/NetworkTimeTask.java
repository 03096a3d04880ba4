/*
 * Background runnable that reads the current time from a web server's Date response header and
 * reports it to MainActivity's handler. It first posts message 1000 so the handler shows a
 * progress dialog, then posts 1001 with the time in epoch milliseconds once a positive value
 * arrives.
 */
package com.zenvefen.wxaccount.view;

import android.os.Message;

import com.zenvefen.wxaccount.util.PreferenceUtil;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

class NetworkTimeTask implements Runnable {
    final MainActivity activity;

    NetworkTimeTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message startMsg = Message.obtain();
        startMsg.what = 1000;
        activity.handler.sendMessage(startMsg);

        // The address comes from the NETWORK_TIME_URL preference, falling back to a fixed default
        // address when none is stored.
        URL url = null;
        try {
            url = new URL((String) PreferenceUtil.get(activity, "NETWORK_TIME_URL", "https://www.baidu.com"));//取得资源对象
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        long time = 0L;
        // Retries with no delay until a connection returns a positive date; getDate() gives 0 when
        // the Date header is missing, and each IOException is only printed before the next
        // attempt.
        while (true) {
            //生成连接对象
            URLConnection uc = null;
            try {
                uc = url.openConnection();
                //发出连接
                uc.connect();
                //取得网站日期时间
                time = uc.getDate();
                if (time > 0) {
                    break;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Message msg = Message.obtain();
        msg.what = 1001;
        msg.obj = time;
        activity.handler.sendMessage(msg);
    }
}

package com.zenvefen.wxaccount.view;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Messenger;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.TextView;

import com.zenvefen.wxaccount.R;
import com.zenvefen.wxaccount.httpserver.HttpIntentService;
import com.zenvefen.wxaccount.view.widget.ProgressDialog;

/**
 * Runs the order web server while this screen is open and shows its address; leaving the screen
 * stops the server.
 */
public class LinkPcActivity extends AppCompatActivity {

    ProgressDialog progressDialog;
    boolean connected;
    WifiManager wifiManager;
    TextView ipTextView;
    private LinkPcServiceConnection connection;

    /**
     * WifiInfo gives the address with its first byte lowest.
     */
    static String intToIp(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, LinkPcActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_pc);
        setSupportActionBar((Toolbar) findViewById(R.id.link_pc_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("连接电脑");
        ipTextView = (TextView) findViewById(R.id.link_pc_ip_tv);
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        progressDialog = ProgressDialog.newInstance("正在启动服务，请稍后......");
        progressDialog.show(getSupportFragmentManager(), "dialog");
        connection = new LinkPcServiceConnection(this);
        HttpIntentService.start(this, new Messenger(new LinkPcHandler(this)), connection);
    }

    /**
     * While connected, back asks first; LinkPcBackListener then goes back.
     */
    private boolean confirmBack() {
        if (!connected) {
            return false;
        }
        new AlertDialog.Builder(this)
                .setMessage("返回将断开与电脑的连接，确定返回吗？")
                .setCancelable(true)
                .setPositiveButton("确定", new LinkPcBackListener(this))
                .setNegativeButton("取消", null)
                .create().show();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && confirmBack()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (!confirmBack()) {
                onBackPressed();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        unbindService(connection);
        stopService(new Intent(this, HttpIntentService.class));
        super.onDestroy();
    }
}

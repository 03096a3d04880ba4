package com.zenvefen.wxaccount.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.zenvefen.wxaccount.R;
import com.zenvefen.wxaccount.view.adapter.OrderPagerAdapter;
import com.zenvefen.wxaccount.view.widget.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Start screen: the tabs 订单/设置. It asks for the permissions it lacks and reads the network time,
 * which MainHandler uses for the first-run trial.
 */
public class MainActivity extends AppCompatActivity {

    private static final String[] PERMISSIONS = {
            Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    Handler handler = new MainHandler(this);
    ProgressDialog dialog;
    MainActivity activity = this;
    OrderPagerAdapter pagerAdapter;
    TabLayout tabLayout;

    /**
     * Also called from the floating popup, whose Context is the accessibility service.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ViewPager viewPager = (ViewPager) findViewById(R.id.main_viewpager);
        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);
        tabLayout = (TabLayout) findViewById(R.id.main_tab);
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(pagerAdapter.createTabView(i));
        }
        pagerAdapter.setSelectedTab(tabLayout, 0);
        pagerAdapter.setUnselectedTab(tabLayout, 1);
        viewPager.addOnPageChangeListener(new TabPageChangeListener(this));

        List<String> denied = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (!denied.isEmpty()) {
            new AlertDialog.Builder(this)
                    .setMessage("拨打电话和保存文件需要授权，请允许相关权限。")
                    .setCancelable(false)
                    .setPositiveButton("确定", new PermissionRequestListener(this, denied))
                    .create().show();
        }

        new Thread(new NetworkTimeTask(this)).start();
    }

    /**
     * RegisterActivity is started for result 1000 from the settings tab; a new licence refreshes the
     * registration tip.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            pagerAdapter.refreshAccount();
        }
    }
}

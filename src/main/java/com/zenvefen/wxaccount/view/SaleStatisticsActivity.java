/*
 * Sales statistics screen. A toolbar with an up button sits above a fixed tab bar, and the tab bar
 * is linked to a view pager whose pages come from OrderStatsPagerAdapter.
 */
package com.zenvefen.wxaccount.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.WindowManager;

import com.zenvefen.wxaccount.R;
import com.zenvefen.wxaccount.view.adapter.OrderStatsPagerAdapter;

public class SaleStatisticsActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private OrderStatsPagerAdapter pagerAdapter;
    private Toolbar toolbar;
    private TabLayout tabLayout;

    /**
     * FLAG_ACTIVITY_NEW_TASK allows this screen to be started from a non-activity Context, such as
     * the application.
     */
    public static void start(Context context) {
        Intent intent
                = new Intent(context, SaleStatisticsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_statistics);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        toolbar = (Toolbar) findViewById(R.id.sale_statistics_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("销售统计");
        viewPager = (ViewPager) findViewById(R.id.sale_statics_viewpager);
        tabLayout = (TabLayout) findViewById(R.id.sale_statics_tab);
        // Fixed mode spreads all tabs across the width instead of letting them scroll.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        pagerAdapter = new OrderStatsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Called after setAdapter, so the tabs are built from the adapter's pages and titles.
        tabLayout.setupWithViewPager(viewPager);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        boolean result = true;
        switch (itemId) {
            // The up button behaves like back, then plays a slide-to-the-right exit transition.
            case android.R.id.home:
                onBackPressed();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            default:
                // Every other item goes to the default handling, and its return value is passed
                // on.
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

}

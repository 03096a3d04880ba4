/*
 * Pages between two sales statistics fragments, one per title, creating each on first request and
 * returning the same instance afterwards.
 */
package com.zenvefen.wxaccount.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenvefen.wxaccount.view.SalesStatsFragment;

public class OrderStatsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Positions match getItem: index 0 is the recent thirty-day page and index 1 the all-time
     * page; getCount is taken from this array's length.
     */
    private String[] titles = {"最近30天销量统计", "全部销量统计"};

    private SalesStatsFragment recentStatsFragment;

    private SalesStatsFragment allStatsFragment;

    public OrderStatsPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment = null;

        // fragments are created once and reused
        switch (i) {
            // Position 0 builds its fragment with false and position 1 with true; the cache means
            // each flag is applied once per adapter.
            case 0:
                if (recentStatsFragment == null) {
                    recentStatsFragment = SalesStatsFragment.newInstance(false);
                }
                fragment = recentStatsFragment;
                break;
            case 1:
                if (allStatsFragment == null) {
                    allStatsFragment = SalesStatsFragment.newInstance(true);
                }
                fragment = allStatsFragment;
                break;
        }

        // Null for any position other than 0 or 1, which getCount keeps the pager from requesting.
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return titles[i];
    }
}

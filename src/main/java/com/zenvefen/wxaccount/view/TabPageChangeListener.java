package com.zenvefen.wxaccount.view;

import android.support.v4.view.dv;

class TabPageChangeListener implements dv {
    final MainActivity activity;

    TabPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int i) {

    }

    @Override
    public void a(int i, float v, int i1) {

    }

    @Override
    public void b(int i) {
        // Only two tabs are handled: index 0 selects the first, and any other index selects the
        // second.
        if (i == 0) {
            activity.pagerAdapter.setTabSelected(activity.tabLayout, 0);
            activity.pagerAdapter.setTabUnselected(activity.tabLayout, 1);
        } else {
            activity.pagerAdapter.setTabSelected(activity.tabLayout, 1);
            activity.pagerAdapter.setTabUnselected(activity.tabLayout, 0);
        }
    }
}

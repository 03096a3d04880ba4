/*
 * Keeps the two tabs' styling in step with the ViewPager: the selected page's tab is marked
 * selected and the other one unselected, while scroll callbacks do nothing.
 */
package com.zenvefen.wxaccount.view;

import android.support.v4.view.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final MainActivity activity;

    TabPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Any position other than 0 takes the tab 1 branch, so position 2 would also select tab 1.
        if (position == 0) {
            activity.pagerAdapter.setSelectedTab(activity.tabLayout, 0);
            activity.pagerAdapter.setUnselectedTab(activity.tabLayout, 1);
        } else {
            activity.pagerAdapter.setSelectedTab(activity.tabLayout, 1);
            activity.pagerAdapter.setUnselectedTab(activity.tabLayout, 0);
        }
    }
}

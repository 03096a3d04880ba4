/*
 * Supplies the two pages of a tabbed screen, an order list and a settings page, and styles their
 * custom tab views. getItem creates each page fragment lazily and caches it in a field, so
 * refreshAccount and getSettingFragment reach the same settings instance the pager was given.
 * Before page 1 is first requested, both see null. Tab views come from createTabView and must be
 * set as each tab's custom view before setSelectedTab or setUnselectedTab runs, because those look
 * up the text and icon inside it. Selected tabs use the accent color and unselected ones the text
 * color.
 */
package com.zenvefen.wxaccount.view.adapter;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.joanzapata.iconify.widget.IconTextView;
import com.zenvefen.wxaccount.R;
import com.zenvefen.wxaccount.view.OrderListFragment;
import com.zenvefen.wxaccount.view.SettingFragment;

public class OrderPagerAdapter extends FragmentPagerAdapter {
    /**
     * Index order fixes page order: 0 is the order list and 1 is settings, matching the cases in
     * getItem.
     */
    private String tabTitles[] = new String[] { "订单", "设置" };
    private Context context;

    private OrderListFragment orderFragment;
    private SettingFragment settingFragment;

    public OrderPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public Fragment getItem(int position) {
        // getCount limits positions to 0 and 1; any other position would return null.
        Fragment fragment = null;
        switch (position) {
            case 0: {
                if (orderFragment == null) {
                    orderFragment = OrderListFragment.newInstance();
                }
                fragment = orderFragment;
                break;
            }

            case 1: {
                if (settingFragment == null) {
                    settingFragment = SettingFragment.newInstance();
                }
                fragment = settingFragment;
                break;
            }

        }
        return fragment;
    }



    public void setSelectedTab(TabLayout tabLayout, int position) {
        View v = tabLayout.getTabAt(position).getCustomView();
        TextView tabTv = (TextView) v.findViewById(R.id.tab_item_tv);
        tabTv.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));

        IconTextView iv = (IconTextView)v.findViewById(R.id.tab_item_icon);
        // Iconify markup: position 0 uses a filled comments icon when selected and an outline one
        // when unselected, and every other position uses the user icon in both states.
        switch (position) {
            case 0: {
                iv.setText("{fa-comments}");
                break;
            }

            default: {
                iv.setText("{fa-user}");

                break;
            }

        }
        iv.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    public void setUnselectedTab(TabLayout tabLayout, int position) {
        View v = tabLayout.getTabAt(position).getCustomView();
        TextView tabTv = (TextView) v.findViewById(R.id.tab_item_tv);
        tabTv.setTextColor(ContextCompat.getColor(context, R.color.textColor));

        IconTextView iv = (IconTextView)v.findViewById(R.id.tab_item_icon);
        switch (position) {
            case 0: {
                iv.setText("{fa-comments-o}");
                break;
            }

            default: {
                iv.setText("{fa-user}");

                break;
            }

        }
        iv.setTextColor(ContextCompat.getColor(context, R.color.textColor));
    }

    public SettingFragment getSettingFragment() {
        return settingFragment;
    }

    /**
     * Does nothing until the settings page has been created through getItem.
     */
    public void refreshAccount() {
        if (settingFragment != null) {
            settingFragment.showRegisteredTip();
        }
    }

    public View createTabView(int position) {
        // Inflated without a parent; the tab layout supplies layout params when the view is
        // attached.
        View v = LayoutInflater.from(context).inflate(R.layout.tab_item, null);

        TextView tabTv = (TextView) v.findViewById(R.id.tab_item_tv);
        // position must be 0 or 1 to index tabTitles.
        tabTv.setText(tabTitles[position]);
        return v;
    }
}

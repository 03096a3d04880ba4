/*
 * Opens GoodEditActivity from the settings screen on tap and plays a right-to-left slide
 * transition on the host activity right after the launch.
 */
package com.zenvefen.wxaccount.view;

import android.view.View;

import com.zenvefen.wxaccount.R;

class GoodEditClickListener implements View.OnClickListener {
    final SettingFragment owner;

    GoodEditClickListener(SettingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        GoodEditActivity.start(owner.getActivity());
        owner.getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
}

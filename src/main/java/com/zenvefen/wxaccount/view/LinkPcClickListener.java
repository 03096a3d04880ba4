/*
 * Opens LinkPcActivity from the settings screen on tap; unlike the rows that slide in, it sets no
 * custom transition.
 */
package com.zenvefen.wxaccount.view;

import android.view.View;

class LinkPcClickListener implements View.OnClickListener {
    final SettingFragment owner;

    LinkPcClickListener(SettingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        LinkPcActivity.start(owner.getActivity());
    }
}

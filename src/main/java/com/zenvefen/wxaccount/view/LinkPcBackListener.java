/*
 * Dialog button listener that leaves LinkPcActivity as if Back were pressed, then applies a
 * left-to-right slide animation.
 */
package com.zenvefen.wxaccount.view;

import android.content.DialogInterface;

import com.zenvefen.wxaccount.R;

class LinkPcBackListener implements DialogInterface.OnClickListener {
    final LinkPcActivity activity;

    LinkPcBackListener(LinkPcActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.onBackPressed();
        // Called right after onBackPressed so the override applies to the transition that call
        // starts.
        activity.overridePendingTransition(
                R.anim.in_from_left,
                R.anim.out_to_right
        );
    }
}

/*
 * Opens the system accessibility settings screen when the owning SettingFragment's enable row is
 * tapped, then has the host activity slide the new screen in from the right.
 */
package com.zenvefen.wxaccount.view;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.zenvefen.wxaccount.R;

class AccessibilitySettingsClickListener implements View.OnClickListener {
    final SettingFragment owner;

    AccessibilitySettingsClickListener(SettingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        owner.startActivity(intent);
        // Called straight after startActivity so the custom animation applies to this launch.
        owner.getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
}

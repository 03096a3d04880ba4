/*
 * Pushes accessibility on/off changes from the system into SettingFragment so its enable row label
 * follows the real state.
 */
package com.zenvefen.wxaccount.view;

import android.support.v4.view.accessibility.AccessibilityManagerCompat;

class AccessibilityStateListener extends AccessibilityManagerCompat.AccessibilityStateChangeListenerCompat {
    final SettingFragment owner;

    AccessibilityStateListener(SettingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAccessibilityStateChanged(boolean enabled) {
        // Set before refreshEnableText, which reads this flag to choose the label.
        owner.enabled = enabled;
        owner.refreshEnableText();
    }
}

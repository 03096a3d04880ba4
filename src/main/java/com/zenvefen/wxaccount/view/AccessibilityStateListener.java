package com.zenvefen.wxaccount.view;

class AccessibilityStateListener extends android.support.v4.view.a.l {
    final SettingFragment owner;

    AccessibilityStateListener(SettingFragment owner) {
        this.owner = owner;
    }

    /**
     * The state is stored first because refreshEnableText reads owner.enabled.
     */
    @Override
    public void a(boolean enabled) {
        owner.enabled = enabled;
        owner.refreshEnableText();
    }
}

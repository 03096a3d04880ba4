package com.zenvefen.wxaccount.view;

import android.widget.CompoundButton;

import com.zenvefen.wxaccount.settings.NetworkUtil;

class PaySwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingFragment owner;

    PaySwitchListener(SettingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Writes on every toggle. SettingFragment presets this switch from
        // NetworkUtil.isPayEnabled before attaching the listener.
        NetworkUtil.setPayEnabled(owner.self.j(), isChecked);
    }
}

package com.zenvefen.wxaccount.view;

import android.widget.CompoundButton;

import com.zenvefen.wxaccount.settings.PaymentPrefs;

class IgnorePayCashSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingFragment owner;

    IgnorePayCashSwitchListener(SettingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The skip-cash switch: when on, payment is confirmed without asking for the amount. Writes on
        // every toggle; SettingFragment presets it from PaymentPrefs.isIgnorePayCash before attaching it.
        PaymentPrefs.setIgnorePayCash(owner.getActivity(), isChecked);
    }
}

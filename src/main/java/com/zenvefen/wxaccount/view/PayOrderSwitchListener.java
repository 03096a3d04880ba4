package com.zenvefen.wxaccount.view;

import android.widget.CompoundButton;

import com.zenvefen.wxaccount.settings.OrderPrefs;

class PayOrderSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingFragment owner;

    PayOrderSwitchListener(SettingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Writes on every toggle. SettingFragment presets this switch from
        // OrderPrefs.isShowPay before attaching the listener.
        OrderPrefs.setShowPay(owner.getActivity(), isChecked);
    }
}

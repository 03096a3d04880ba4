package com.zenvefen.wxaccount.view;

import android.widget.CompoundButton;

import com.zenvefen.wxaccount.settings.OrderPrefs;

class NoPayOrderSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingFragment owner;

    NoPayOrderSwitchListener(SettingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Writes on every toggle. SettingFragment presets this switch from
        // OrderPrefs.isShowNoPay before attaching the listener.
        OrderPrefs.setShowNoPay(owner.getActivity(), isChecked);
    }
}

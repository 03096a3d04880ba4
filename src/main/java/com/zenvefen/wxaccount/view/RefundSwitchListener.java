package com.zenvefen.wxaccount.view;

import android.widget.CompoundButton;

import com.zenvefen.wxaccount.settings.OrderPrefs;

class RefundSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingFragment owner;

    RefundSwitchListener(SettingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Writes on every toggle. SettingFragment presets this switch from
        // OrderPrefs.isShowRefund before attaching the listener.
        OrderPrefs.setShowRefund(owner.getActivity(), isChecked);
    }
}

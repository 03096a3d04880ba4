package com.zenvefen.wxaccount.view;

import android.widget.CompoundButton;

import com.zenvefen.wxaccount.settings.OrderPrefs;

class DeliverySwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingFragment owner;

    DeliverySwitchListener(SettingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Writes on every toggle. SettingFragment presets this switch from
        // OrderPrefs.isShowDelivery before attaching the listener.
        OrderPrefs.setShowDelivery(owner.getActivity(), isChecked);
    }
}

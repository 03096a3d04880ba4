package com.zenvefen.wxaccount.view;

import android.widget.CompoundButton;

import com.zenvefen.wxaccount.settings.OrderPrefs;

class CancelSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingFragment owner;

    CancelSwitchListener(SettingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Writes on every toggle. SettingFragment presets this switch from
        // OrderPrefs.isShowCancel before attaching the listener.
        OrderPrefs.setShowCancel(owner.getActivity(), isChecked);
    }
}

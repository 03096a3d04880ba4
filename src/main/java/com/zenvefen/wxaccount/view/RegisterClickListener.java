/*
 * Starts the registration screen on tap by calling RegisterActivity.launchForResult with the
 * settings fragment's host activity.
 */
package com.zenvefen.wxaccount.view;

import android.view.View;

class RegisterClickListener implements View.OnClickListener {
    final SettingFragment owner;

    RegisterClickListener(SettingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        RegisterActivity.launchForResult(owner.getActivity());
    }
}

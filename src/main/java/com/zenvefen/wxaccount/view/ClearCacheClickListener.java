/*
 * Asks for confirmation before clearing cached data: a tap shows a cancelable dialog whose
 * positive button hands off to ClearCacheConfirmListener, while the negative button only closes
 * it.
 */
package com.zenvefen.wxaccount.view;

import android.support.v7.app.AlertDialog;
import android.view.View;

class ClearCacheClickListener implements View.OnClickListener {
    final SettingFragment owner;

    ClearCacheClickListener(SettingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity());
        builder.setMessage("确定清空数据缓存吗？")
                .setCancelable(true)
                .setPositiveButton("确定", new ClearCacheConfirmListener(this))
                .setNegativeButton("取消", null);
        builder.create().show();
    }
}

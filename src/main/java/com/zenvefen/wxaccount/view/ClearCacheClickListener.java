package com.zenvefen.wxaccount.view;

import android.support.v7.a.t;
import android.view.View;

class ClearCacheClickListener implements View.OnClickListener {
    final SettingFragment owner;

    ClearCacheClickListener(SettingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Nothing is cleared on this click. ClearCacheConfirmListener does the work, and it
        // receives this listener, not the fragment.
        t builder = new t(owner.self.j());
        builder.b("确定清空数据缓存吗？")
                .a(true)
                .a("确定", new ClearCacheConfirmListener(this))
                .b("取消", null);
        builder.b().show();
    }
}

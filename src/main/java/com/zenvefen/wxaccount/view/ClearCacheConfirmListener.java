package com.zenvefen.wxaccount.view;

import android.content.DialogInterface;
import android.widget.Toast;

import com.zenvefen.wxaccount.model.Record;

import io.realm.Realm;

class ClearCacheConfirmListener implements DialogInterface.OnClickListener {
    final ClearCacheClickListener listener;

    ClearCacheConfirmListener(ClearCacheClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Clears the stored orders; customers and goods stay.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.delete(Record.class);
        realm.commitTransaction();
        realm.close();
        Toast.makeText(listener.owner.getActivity(), "数据缓存已清空！", Toast.LENGTH_SHORT).show();
    }
}

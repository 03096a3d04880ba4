/*
 * Runs when the registration screen's image is tapped. It saves the bundled QR code image to the
 * gallery, then tries to open WeChat.
 */
package com.zenvefen.wxaccount.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.zenvefen.wxaccount.R;
import com.zenvefen.wxaccount.util.QrCodeSaver;

class SaveQrCodeClickListener implements View.OnClickListener {

    final RegisterActivity activity;

    SaveQrCodeClickListener(RegisterActivity registerActivity) {
        this.activity = registerActivity;
    }

    @Override
    public void onClick(View v) {
        // The bitmap is decoded again on every tap; nothing caches it.
        final Bitmap bitmap = BitmapFactory.decodeResource(activity.activity.getResources(), R.mipmap.code);
        QrCodeSaver.saveToGallery(activity.activity, bitmap);
        activity.openWeixin();
    }
}

package com.zenvefen.wxaccount.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

public class QrCodeSaver {
    /**
     * Saves the bitmap into the system gallery, so it can be picked from WeChat's scanner.
     */
    public static void saveToGallery(Context context, Bitmap bitmap) {
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "code", "");
    }
}

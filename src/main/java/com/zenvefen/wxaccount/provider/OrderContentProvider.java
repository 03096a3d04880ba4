package com.zenvefen.wxaccount.provider;

import android.content.Context;
import android.net.Uri;

/**
 * 订单内容地址: observers of CONTENT_URI are told when orders change.
 */
public class OrderContentProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.zenvefen.wxaccount.provider/orders");

    public static void notifyOrdersChanged(Context context) {
        context.getContentResolver().notifyChange(CONTENT_URI, null);
    }
}

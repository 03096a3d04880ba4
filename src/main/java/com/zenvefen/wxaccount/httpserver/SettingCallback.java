/*
 * Renders the column-settings page from the setting.html asset. Its tip slot gets a save
 * confirmation when the query has a non-empty tip, and its excel_settings slot gets one editable
 * row per saved column mapping.
 */
package com.zenvefen.wxaccount.httpserver;

import android.text.TextUtils;

import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;

class SettingCallback implements HttpServerRequestCallback {
    final OrderHttpServer owner;

    SettingCallback(OrderHttpServer owner) {
        this.owner = owner;
    }

    @Override
    public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
        String tip = "";
        // Any non-empty tip value shows the banner; the value itself is never read.
        if (!TextUtils.isEmpty(request.getQuery().getString("tip"))) {
            tip = owner.renderSaveSuccess();
        }
        String html = owner.readAsset("setting.html");
        String rowSettings = owner.renderColumnSettings();
        response.send(owner.fillTemplate(html, new String[]{ "tip", "excel_settings" },
                new String[]{ tip, rowSettings }));
    }
}

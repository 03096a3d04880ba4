/*
 * Turns a posted form with parallel columns[] and titles[] lists into column mappings, saves them
 * through ColumnSettings with the server's context, then redirects the browser back to the
 * settings page with a tip flag.
 */
package com.zenvefen.wxaccount.httpserver;

import com.koushikdutta.async.http.Multimap;
import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;
import com.zenvefen.wxaccount.settings.ColumnMapping;
import com.zenvefen.wxaccount.settings.ColumnSettings;

import java.util.ArrayList;
import java.util.List;

class ColumnSettingHandler implements HttpServerRequestCallback {

    final OrderHttpServer server;

    ColumnSettingHandler(OrderHttpServer server) {
        this.server = server;
    }

    @Override
    public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
        Multimap map = (Multimap) request.getBody().get();
        List<String> columns = map.get("columns[]");
        List<String> titles = map.get("titles[]");
        List<ColumnMapping> mappings = new ArrayList<>();
        // Entries are paired by index, and the loop stops at the shorter list, so 3 columns with 2
        // titles give 2 mappings and the extra column is dropped.
        for (int i = 0; i < columns.size() && i < titles.size(); i ++) {
            String key = columns.get(i);
            String title = titles.get(i);
            mappings.add(new ColumnMapping(key, title));
        }
        ColumnSettings.saveColumns(server.context, mappings);
        response.redirect("/setting.html?tip=1");
    }
}

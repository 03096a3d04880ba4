/*
 * Routes GET /index.html to the owning OrderHttpServer, which builds the filtered, paginated order
 * page; the callback keeps no state beyond that owner.
 */
package com.zenvefen.wxaccount.httpserver;

import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;

class IndexCallback implements HttpServerRequestCallback {
    final OrderHttpServer owner;

    IndexCallback(OrderHttpServer owner) {
        this.owner = owner;
    }

    @Override
    public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
        owner.handleOrderQuery(request, response);
    }
}

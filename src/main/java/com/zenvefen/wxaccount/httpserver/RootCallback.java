/*
 * Routes the site root to the owning OrderHttpServer's order query page, so / and /index.html
 * share one renderer and accept the same query parameters.
 */
package com.zenvefen.wxaccount.httpserver;

import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;

class RootCallback implements HttpServerRequestCallback {
    final OrderHttpServer owner;

    RootCallback(OrderHttpServer owner) {
        this.owner = owner;
    }

    @Override
    public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
        owner.handleOrderQuery(request, response);
    }
}

package com.zenvefen.wxaccount.httpserver;

import com.koushikdutta.async.http.server.AsyncHttpServer;

class HttpServerSetup {
    static void setup(AsyncHttpServer server) {
        // The server needs no setup beyond the routes OrderHttpServer adds.
    }
}

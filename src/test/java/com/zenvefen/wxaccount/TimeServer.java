package com.zenvefen.wxaccount;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;
import com.zenvefen.wxaccount.util.PreferenceUtil;

import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * A time server on this machine for NetworkTimeTask: every answer carries the Date header it reads.
 */
public final class TimeServer {
    private static HttpServer server;

    private TimeServer() {
    }

    /** Points the app's network-time setting at the local server. */
    public static synchronized void pointAppAt(Context context) throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                exchange.sendResponseHeaders(204, -1);
                exchange.close();
            });
            server.start();
        }
        PreferenceUtil.put(context, "NETWORK_TIME_URL", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }
}

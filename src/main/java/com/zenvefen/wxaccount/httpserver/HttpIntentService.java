/*
 * Runs an embedded order HTTP server inside a service and reports its state to a Messenger
 * supplied by the caller. start binds and starts the service, passing the Messenger as an intent
 * extra. onHandleIntent picks a port, starts OrderHttpServer and sends message 10 carrying the
 * port. onDestroy stops that server and sends message 20, so the server field is the state shared
 * by the two callbacks.
 */
package com.zenvefen.wxaccount.httpserver;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.UnknownHostException;

public class HttpIntentService extends IntentService {

    private Messenger mMessenger;
    private OrderHttpServer server;

    public HttpIntentService() {
        super("HttpIntentService");
    }

    /**
     * Binding with BIND_AUTO_CREATE keeps the service alive after onHandleIntent returns, while
     * startService is what delivers the intent to onHandleIntent. Both calls use the same intent,
     * so the Messenger extra reaches the worker.
     */
    public static void start(Context context, Messenger messenger, ServiceConnection connection) {
        Intent intent = new Intent(context, HttpIntentService.class);
        intent.putExtra("EXTRA_MESSAGER", messenger);
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        context.startService(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // server is set only once onHandleIntent has run, so a service destroyed before that stops
        // nothing and sends no message.
        if (server != null) {
            server.stop();
            if (mMessenger != null) {
                Message message = Message.obtain();
                message.what = 20;
                try {
                    mMessenger.send(message);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            mMessenger = (Messenger) bundle.get("EXTRA_MESSAGER");

            boolean isLocalPortUsable = true;
            int port = 8080;

            // Prefer port 8080; fall back to any free port if it is taken.
            try {
                // Opening and closing at once only tests whether 8080 is free at this moment; if
                // the fallback below also fails, port stays 8080.
                ServerSocket serverSocket = new ServerSocket(8080);
                serverSocket.close();
            } catch (UnknownHostException e) {
                isLocalPortUsable = false;
            } catch (IOException e) {
                isLocalPortUsable = false;
            }

            if (!isLocalPortUsable) {
                try {
                    // Port 0 asks the system for any free port, which is read back before the
                    // socket is closed.
                    ServerSocket serverSocket = new ServerSocket(0);
                    port = serverSocket.getLocalPort();
                    serverSocket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            server = new OrderHttpServer(this, port);
            server.start();
            Message message = Message.obtain();
            message.what = 10;
            // The port is boxed into obj, so the receiver reads an Integer.
            message.obj = port;
            try {
                mMessenger.send(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}

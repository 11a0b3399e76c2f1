package com.hfd.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.hfd.common.net.HttpBuiler;

import java.net.URI;

/**
 * Keeps the chat socket open while bound: it connects when created, sends the user's text and
 * broadcasts each server text, inside this app, with the action given to getService and the text
 * as extra "message".
 */
public class JWebSocketClientService extends Service {
    private static final String CHAT_URL = "ws://api.example/yg-api/websocket/chat";

    public JWebSocketClient client;
    private String broadcastAction;
    private final JWebSocketClientBinder binder = new JWebSocketClientBinder();

    public class JWebSocketClientBinder extends Binder {
        public JWebSocketClientService getService(String type) {
            broadcastAction = type;
            return JWebSocketClientService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        client = new JWebSocketClient(URI.create(HttpBuiler.resolve(CHAT_URL))) {
            @Override
            public void onMessage(String message) {
                if (broadcastAction == null) return;
                sendBroadcast(new Intent(broadcastAction).setPackage(getPackageName()).putExtra("message", message));
            }
        };
        client.connect();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void sendMsg(String message) {
        if (client != null && client.isOpen()) {
            client.send(message);
        } else {
            Log.e("JWebSocketClientService", "socket not open, message dropped");
        }
    }

    @Override
    public void onDestroy() {
        if (client != null) client.close();
        super.onDestroy();
    }
}

/*
 * A WebSocket client that only logs open, close and error events.
 */
package com.hfd.common.service;

import android.util.Log;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

/** The chat socket; each text the server sends goes to onMessage. */
public class JWebSocketClient extends WebSocketClient {
    public JWebSocketClient(URI serverUri) {
        super(serverUri);
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        Log.d("JWebSocketClient", "onOpen");
    }

    /**
     * Left empty here; JWebSocketClientService overrides it in an anonymous subclass to broadcast
     * each text.
     */
    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Log.d("JWebSocketClient", "onClose " + code + " " + reason);
    }

    @Override
    public void onError(Exception ex) {
        Log.e("JWebSocketClient", "onError", ex);
    }
}

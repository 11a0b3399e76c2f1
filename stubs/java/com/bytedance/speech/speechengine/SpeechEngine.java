package com.bytedance.speech.speechengine;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * STAND-IN for the speech SDK's recogniser and its microphone (not served, and no device here).
 * Directives: 1000 starts (message 1001), 2001 stops at once (1002 if started), 1100 finishes
 * talking: the final result (1204) carries what was "heard", then the engine stops. What is heard
 * is set with {@link #setHeardText}, which stands in for the microphone.
 */
public class SpeechEngine {
    public interface SpeechListener {
        void onSpeechMessage(int type, byte[] data, int len);
    }

    private static volatile String heardText = "";
    private SpeechListener listener;
    private boolean created;
    private boolean started;

    public static void setHeardText(String text) {
        heardText = text;
    }

    public void createEngine() {
        created = true;
    }

    public void setContext(Context context) {
    }

    public void setOptionString(String key, String value) {
    }

    public void setOptionBoolean(String key, boolean value) {
    }

    public int initEngine() {
        return created ? 0 : -1;
    }

    public void setListener(SpeechListener listener) {
        this.listener = listener;
    }

    public int sendDirective(int directive, String data) {
        if (!created) return -1;
        switch (directive) {
            case 1000:
                started = true;
                send(1001, "{}");
                return 0;
            case 2001:
                stop();
                return 0;
            case 1100:
                if (!started) return -1;
                try {
                    JSONObject result = new JSONObject().put("text", heardText);
                    send(1204, new JSONObject().put("result", new JSONArray().put(result)).toString());
                } catch (JSONException e) {
                    send(1003, e.getMessage());
                }
                stop();
                return 0;
            default:
                return 0;
        }
    }

    public void destroyEngine() {
        stop();
        created = false;
    }

    private void stop() {
        if (started) {
            started = false;
            send(1002, "{}");
        }
    }

    private void send(int type, String text) {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        if (listener != null) listener.onSpeechMessage(type, data, data.length);
    }
}

/*
 * Sends one form POST per execute call and delivers the parsed answer on the main thread.
 * getBuilder stores the URL and params, and build returns the same object. execute turns each
 * param into text, rewrites the URL with resolve and enqueues the call. The body is parsed by the
 * callback's JsonGenericsSerializator into the type argument of the callback's subclass. Network
 * failures and parse errors both arrive at onError.
 */
package com.hfd.common.net;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.URI;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Posts form params to the API and hands the parsed answer to a GenericsCallback. */
public class HttpBuiler {
    /**
     * Setting that points the API, the chat socket and the TTS socket at another host (host:port,
     * plain http/ws); unset, every URL goes to the host the code names.
     */
    public static final String HOST_SETTING = "qqlix.host";
    /**
     * One client for all calls, so OkHttp can share its connection pool and threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final Map<String, Object> params;

    private HttpBuiler(String url, Map<String, Object> params) {
        this.url = url;
        this.params = params;
    }

    public static HttpBuiler getBuilder(String url, Map<String, Object> params) {
        return new HttpBuiler(url, params);
    }

    public static String resolve(String url) {
        String host = System.getProperty(HOST_SETTING);
        if (host == null || host.isEmpty()) return url;
        URI uri = URI.create(url);
        String scheme = uri.getScheme().startsWith("ws") ? "ws" : "http";
        return scheme + "://" + host + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
    }

    public HttpBuiler build() {
        return this;
    }

    public <T> void execute(GenericsCallback<T> callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            // A null value is sent as the text "null".
            form.add(e.getKey(), String.valueOf(e.getValue()));
        }
        Request request = new Request.Builder().url(resolve(url)).post(form.build()).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls back on its own thread, so the result is posted to the main looper.
                // The id passed is always 0.
                MAIN.post(() -> callback.onError(e, 0));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is parsed whatever the HTTP status is. responseType reads T from
                    // the callback's subclass.
                    T result = callback.serializator.transform(response.body().string(), callback.responseType());
                    MAIN.post(() -> callback.onResponse(result, 0));
                } catch (Exception e) {
                    MAIN.post(() -> callback.onError(e, 0));
                } finally {
                    // Closes the response even when parsing throws.
                    response.close();
                }
            }
        });
    }
}

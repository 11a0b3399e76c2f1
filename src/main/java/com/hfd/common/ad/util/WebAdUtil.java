/*
 * One shared instance shows a link in a given WebView. The link first goes through
 * HttpBuiler.resolve, then appId, channel and title are added as query parameters. An empty or
 * null link returns at once and leaves the view as it was, still hidden if it was hidden.
 */
package com.hfd.common.ad.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hfd.common.net.HttpBuiler;

/** Shows the promote page in a web view, telling the page which app and channel show it. */
public class WebAdUtil {
    private static final WebAdUtil INSTANCE = new WebAdUtil();

    public static WebAdUtil getInstance() {
        return INSTANCE;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView(WebView webView, Context context, DisplayMetrics metrics, String link,
                            String appId, String channel, String title) {
        if (link == null || link.isEmpty()) return;
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes the view open links itself instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(Uri.parse(HttpBuiler.resolve(link)).buildUpon()
                .appendQueryParameter("appId", appId)
                .appendQueryParameter("channel", channel)
                .appendQueryParameter("title", title)
                .build().toString());
    }
}

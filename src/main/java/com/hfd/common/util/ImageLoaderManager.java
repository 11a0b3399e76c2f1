/*
 * Fetches the picture on a new background thread, then sets it on the UI thread through the view's
 * post.
 */
package com.hfd.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import com.hfd.common.net.HttpBuiler;

import java.io.InputStream;
import java.net.URL;

/** Loads a picture from the network into an ImageView; a failed load leaves the view as it is. */
public final class ImageLoaderManager {
    private ImageLoaderManager() {
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        if (url == null || url.isEmpty()) return;
        // Each call starts its own thread. Nothing cancels it, so a late load still sets the view.
        new Thread(() -> {
            try (InputStream in = new URL(HttpBuiler.resolve(url)).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // decodeStream gives null when the bytes are not a picture, and then nothing is
                // set.
                if (bitmap != null) imageView.post(() -> imageView.setImageBitmap(bitmap));
            } catch (Exception e) {
                Log.w("ImageLoaderManager", "load failed: " + url, e);
            }
        }).start();
    }
}

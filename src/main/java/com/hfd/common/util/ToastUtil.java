/*
 * Shows short or long toasts with the application from CApplication, so callers need no Context.
 */
package com.hfd.common.util;

import android.widget.Toast;

import com.hfd.common.CApplication;

public final class ToastUtil {
    private ToastUtil() {
    }

    public static void showShortToast(String text) {
        Toast.makeText(CApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(String text) {
        Toast.makeText(CApplication.getInstance(), text, Toast.LENGTH_LONG).show();
    }
}

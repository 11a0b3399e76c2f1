package com.hfd.common.login;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * STAND-IN for the sign-in service, which can't be had here: signing in succeeds at once with a
 * local account and is remembered on this device.
 */
public final class SignIn {
    private SignIn() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("sign_in", Context.MODE_PRIVATE);
    }

    public static boolean isSignedIn(Context context) {
        return prefs(context).getBoolean("signedIn", false);
    }

    public static void signIn(Context context, Runnable done) {
        prefs(context).edit().putBoolean("signedIn", true).apply();
        done.run();
    }
}

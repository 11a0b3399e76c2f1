package com.hfd.common.ad.util;

import android.app.Activity;
import android.util.Log;

import com.hfd.common.ad.myinterface.IntersititialAdListener;

/** STAND-IN for the ad SDK's interstitial ads: every request is logged and no ad ever fills. */
public class InterstitialAdUtil {
    private static final InterstitialAdUtil INSTANCE = new InterstitialAdUtil();

    public static InterstitialAdUtil getInstance() {
        return INSTANCE;
    }

    public void loadAd(Activity activity, String name, IntersititialAdListener listener) {
        Log.i("InterstitialAdUtil", "request " + name + ": no fill");
        listener.adLoadFail();
    }

    public void showInterstitialFullAd() {
    }
}

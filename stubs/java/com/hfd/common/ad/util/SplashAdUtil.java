package com.hfd.common.ad.util;

import android.app.Activity;
import android.util.Log;

/** STAND-IN for the ad SDK's hot-start splash ads: every request is logged and no ad ever fills. */
public class SplashAdUtil {
    private static final SplashAdUtil INSTANCE = new SplashAdUtil();

    public static SplashAdUtil getInstance() {
        return INSTANCE;
    }

    public void loadAd(Activity activity, String placementId, String scenarioId) {
        Log.i("SplashAdUtil", "request " + placementId + " (" + scenarioId + "): no fill");
    }
}

package com.hfd.common.ad.util;

import android.app.Activity;
import android.util.Log;

import com.hfd.common.ad.myinterface.RewardVideoAdListener;

/** STAND-IN for the ad SDK's reward videos: every request is logged and no video ever fills. */
public class RewardVideoAdUtil {
    private static final RewardVideoAdUtil INSTANCE = new RewardVideoAdUtil();

    public static RewardVideoAdUtil getInstance() {
        return INSTANCE;
    }

    public void loadAd(String name, Activity activity, RewardVideoAdListener listener) {
        Log.i("RewardVideoAdUtil", "request " + name + ": no fill");
        activity.getWindow().getDecorView().post(listener::adLoadFail);
    }
}

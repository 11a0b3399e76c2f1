package com.hfd.common;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.hfd.common.device.DeviceInfo;
import com.hfd.common.model.PromoteWebData;
import com.hfd.common.util.SPUtils;
import com.kongzue.dialogx.DialogX;

import org.litepal.LitePal;

import java.util.HashSet;
import java.util.Set;

public class CApplication extends Application {
    private static CApplication instance;

    /** Channel code from the manifest's CHANNEL meta-data. */
    public String channel = "";
    public String oaid = "";
    public boolean isNature;
    /** Answer of getPromote, set by UpdateCallback; null until it arrives. */
    public PromoteWebData promoteWebData;
    /** Set when the user comes back from the VIP page, so that one interstitial is skipped. */
    public boolean isVipBack;
    /** Ad SDK switch and the ad places that may show; the ad SDK is a stand-in, so both start off. */
    public boolean sdkOpen;
    public final Set<String> shownAds = new HashSet<>();
    /** Screens started now, and whether every screen had been stopped (the app went to the background). */
    public int startedScreens;
    public boolean inBackground;

    public static CApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) channel = info.metaData.getString("CHANNEL", "");
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        oaid = DeviceInfo.getOaid(this);
        isNature = DeviceInfo.isNature(this);
        LitePal.initialize(this);
        DialogX.init(this);
    }

    public String getAliyunDeviceStatus() {
        return DeviceInfo.getRiskStatus(this);
    }

    public boolean isVip() {
        return (boolean) SPUtils.getParam("isVip", false);
    }

    public boolean isSDKOpen() {
        return sdkOpen;
    }

    public boolean isShowAd(String name) {
        return sdkOpen && shownAds.contains(name);
    }

    /** Placement and scene ids of an ad place, as the ad SDK knows it: the place's own name. */
    public String getPlacementId(String name) {
        return name;
    }

    public String getSceneId(String name) {
        return name;
    }
}

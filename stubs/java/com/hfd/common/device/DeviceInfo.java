package com.hfd.common.device;

import android.content.Context;

/**
 * STAND-IN for the oaid SDK and the device-risk service, which can't be had here: no oaid is
 * issued, no install is attributed to a campaign, and the risk status is unknown.
 */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static String getOaid(Context context) {
        return "";
    }

    public static boolean isNature(Context context) {
        return true;
    }

    public static String getRiskStatus(Context context) {
        return "unknown";
    }
}

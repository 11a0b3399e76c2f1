package com.hfd.common.ad.myinterface;

/** STAND-IN for the ad SDK's interstitial callbacks (the ad SDK is not rebuilt here). */
public interface IntersititialAdListener {
    void adLoaded();

    void adClose();

    void adLoadFail();
}

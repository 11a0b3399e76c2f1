package com.hfd.common.ad.myinterface;

/** STAND-IN for the ad SDK's reward video callbacks (the ad SDK is not rebuilt here). */
public interface RewardVideoAdListener {
    void adLoaded();

    void adLoadFail();

    void adReward();

    void adClose();
}

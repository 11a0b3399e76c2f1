package com.quarovel.qqlix.jy

import android.app.Activity
import com.hfd.common.CApplication
import com.hfd.common.ad.util.InterstitialAdUtil
import com.quarovel.qqlix.vm.InsertAdListener

object AdJyUtils {
    /** Set when a screen opens a second-level page; the screen shows one interstitial on return. */
    var backFromSec = false

    /** Asks for an interstitial of the given place, which shows once loaded; VIPs get none. */
    fun showInsert(activity: Activity, name: String) {
        if (!CApplication.getInstance().isVip) {
            InterstitialAdUtil.getInstance().loadAd(activity, name, InsertAdListener())
        }
    }
}

package com.quarovel.qqlix.vm

import com.hfd.common.ad.myinterface.IntersititialAdListener
import com.hfd.common.ad.util.InterstitialAdUtil

/** Shows an interstitial as soon as it loads; close and failure need nothing. */
class InsertAdListener : IntersititialAdListener {
    override fun adLoaded() {
        InterstitialAdUtil.getInstance().showInterstitialFullAd()
    }

    override fun adClose() {}

    override fun adLoadFail() {}
}

package com.quarovel.qqlix.vm

import com.hfd.common.ad.myinterface.RewardVideoAdListener
import com.hfd.common.dialog.PublicProgressDialog
import com.hfd.common.util.ToastUtil

/** Closes the progress dialog once the reward video loads or fails; a reward sets isReward. */
class RewardVideoListener(private val progressDialog: PublicProgressDialog, private val vm: ChatVM) :
    RewardVideoAdListener {
    override fun adLoaded() {
        progressDialog.dismiss()
    }

    override fun adLoadFail() {
        progressDialog.dismiss()
        ToastUtil.showShortToast("暂无视频，请稍后再试")
    }

    override fun adReward() {
        vm.isReward = true
    }

    override fun adClose() {}
}

/*
 * Stores the PromoteWebData from a response in CApplication, then has ChatVM set up its chat
 * screen's ivStartWeb view from it.
 */
package com.quarovel.qqlix.vm

import com.hfd.common.CApplication
import com.hfd.common.model.PromoteWebData
import com.hfd.common.net.GenericsCallback
import com.hfd.common.net.JsonGenericsSerializator
import com.hfd.common.net.ResultBase

/** Keeps the promote settings from getPromote and shows the chat screen's entry by them. */
class UpdateCallback(private val vm: ChatVM, serializator: JsonGenericsSerializator) :
    GenericsCallback<ResultBase<PromoteWebData>>(serializator) {
    override fun onResponse(response: ResultBase<PromoteWebData>?, id: Int) {
        // A null response or null data returns early, which leaves the stored settings and the
        // view unchanged.
        val data = response?.data ?: return
        CApplication.getInstance().promoteWebData = data
        vm.initWebAd(vm.chatActivity.mBinding.ivStartWeb)
    }

    override fun onError(e: Exception?, id: Int) {}
}

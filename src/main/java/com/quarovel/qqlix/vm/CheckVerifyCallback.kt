package com.quarovel.qqlix.vm

import com.hfd.common.net.GenericsCallback
import com.hfd.common.net.JsonGenericsSerializator
import com.hfd.common.net.ResultBase
import com.hfd.common.util.ToastUtil

/** Runs success when the server passes the words; otherwise tells the user why not. */
class CheckVerifyCallback(private val success: () -> Unit, serializator: JsonGenericsSerializator) :
    GenericsCallback<ResultBase<Any>>(serializator) {
    override fun onResponse(response: ResultBase<Any>?, id: Int) {
        if (response?.isSuccess == true) success() else ToastUtil.showShortToast(response?.msg ?: "内容校验失败")
    }

    override fun onError(e: Exception?, id: Int) {
        ToastUtil.showShortToast("网络异常，请稍后再试")
    }
}

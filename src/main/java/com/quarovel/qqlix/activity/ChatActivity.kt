/*
 * A chat screen tied to one ChatVM through ActivityChatBinding. setView links the view model and
 * the binding. setData reads the character from the DATA extra, sets up the adapter and its save
 * listener, and then calls loadHistory, bindService, doRegisterReceiver and update, in that order.
 * On resume, the web view and the interstitial go to the view model. Every page started from here
 * sets AdJyUtils.backFromSec.
 */
package com.quarovel.qqlix.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.hfd.common.util.SPUtils
import com.hfd.common.util.ToastUtil
import com.quarovel.qqlix.R
import com.quarovel.qqlix.databinding.ActivityChatBinding
import com.quarovel.qqlix.jy.AdJyUtils
import com.quarovel.qqlix.jy.base.BaseMvvMActivity
import com.quarovel.qqlix.model.ChatListData
import com.quarovel.qqlix.model.ChatMsg
import com.quarovel.qqlix.util.SpeechStreamRecorder
import com.quarovel.qqlix.vm.ChatVM

/** Chat with the character given as Gson "DATA"; the clicks are bound to ChatVM by the binding. */
class ChatActivity : BaseMvvMActivity<ActivityChatBinding, ChatVM>() {
    /**
     * Scoped to this activity by viewModels(), and handed back through getMViewModel.
     */
    private val viewModel: ChatVM by viewModels()

    /**
     * Each property reads the binding on each call, so code holding this activity reaches the
     * current views.
     */
    val ivResetIcon: ImageView get() = mBinding.ivResetIcon
    val ivReplyIcon: ImageView get() = mBinding.ivReplyIcon
    val llInspiration: View get() = mBinding.llInspiration
    val llBottomDialog: View get() = mBinding.llBottomDialog
    val llReset: View get() = mBinding.llReset
    val tvHoldToSpeak: View get() = mBinding.tvHoldToSpeak
    val ivMicKeyboard: ImageView get() = mBinding.ivMicKeyboard
    /**
     * The character's intro from initUi, added as the second default bubble.
     */
    var jianjie = ""
    var mStreamRecorder: SpeechStreamRecorder? = null

    /** More settings returns here; the settings dialog then shows the edited values. */
    val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Any other result, such as leaving More settings with back, refreshes nothing.
        // ChatMoreSettingActivity sets RESULT_OK only on save.
        if (it.resultCode == RESULT_OK) mViewModel.refreshUI()
    }

    override fun getMViewModel(): ChatVM = viewModel

    override fun setLayout() = R.layout.activity_chat

    override fun setView() {
        mViewModel.chatActivity = this
        // Must come before the vm assignment: setVm observes inputStr with this lifecycle owner.
        mBinding.setLifecycleOwner(this)
        mBinding.vm = mViewModel
    }

    override fun setData() {
        // A missing DATA extra is passed on as an empty string.
        jianjie = mViewModel.initUi(intent.getStringExtra("DATA") ?: "")
        mViewModel.initAdapter()
        // Goes in through addData, not create, so the save listener never sees the intro.
        mViewModel.mAdapter.setSecondDefaultData(jianjie)
        // Bubbles the chat creates are stored for this role; the receiver writes the reply back.
        mViewModel.mAdapter.setOnDataCreateListener { item ->
            mViewModel.chatListData?.let { ChatMsg(it.title, item.type, item.content).save() }
        }
        // The adapter is attached only after the default bubbles and the listener are in place.
        mBinding.rvList.layoutManager = LinearLayoutManager(this)
        mBinding.rvList.adapter = mViewModel.mAdapter
        mViewModel.loadHistory()
        mViewModel.bindService()
        mViewModel.doRegisterReceiver()
        mViewModel.update()
    }

    override fun setClick() {}

    override fun onResume() {
        super.onResume()
        mViewModel.onResumeWebAd(mBinding.webView)
        mViewModel.onResumeInsertAd()
    }

    /** Every page opened from the chat is a second-level page: coming back shows one interstitial. */
    @Deprecated("Deprecated in Java")
    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        AdJyUtils.backFromSec = true
        super.startActivityForResult(intent, requestCode, options)
    }

    /**
     * Opens this app's page in the system settings, where its permissions can be changed.
     */
    fun startSettingPermission() {
        startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))
    }

    companion object {
        /** Opens the chat with data, unless the teenager switch is on. */
        fun start(activity: Activity, data: ChatListData?) {
            // The teenager flag is read as a Boolean, false when unset, so it must be saved as a
            // Boolean.
            if (SPUtils.getParam("teenager", false) as Boolean) {
                ToastUtil.showLongToast("未成年人禁止使用")
                return
            }
            // Gson turns a null data into the text "null".
            activity.startActivity(Intent(activity, ChatActivity::class.java).putExtra("DATA", Gson().toJson(data)))
        }
    }
}

/*
 * Runs the chat screen for one AI role. It parses the role from JSON, styles the screen and loads
 * stored history from LitePal. User text goes through a bound WebSocket service after a remote
 * word check, and replies come back as local broadcasts that are handed to AiAdapter and copied
 * onto the newest stored row. A 600 ms quiet timer marks the end of a reply so it can be voiced:
 * audio is synthesised over a second WebSocket, saved, stored on the row and played. chatActivity
 * must be set before onCreate, initUi before loadHistory, and doRegisterReceiver before onDestroy.
 */
package com.quarovel.qqlix.vm

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.DisplayMetrics
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PermissionUtils
import com.bytedance.speech.speechengine.SpeechEngine
import com.bytedance.speech.speechengine.SpeechEngineGenerator
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.gson.Gson
import com.hfd.common.CApplication
import com.hfd.common.activity.VipActivity
import com.hfd.common.ad.util.InterstitialAdUtil
import com.hfd.common.ad.util.RewardVideoAdUtil
import com.hfd.common.ad.util.WebAdUtil
import com.hfd.common.adapter.AiAdapter
import com.hfd.common.dialog.PublicProgressDialog
import com.hfd.common.dialog.PublicTextDialog
import com.hfd.common.dialog.RewardDialog
import com.hfd.common.model.AIData
import com.hfd.common.myinterface.PublicTextDialogInterface
import com.hfd.common.net.HttpBuiler
import com.hfd.common.net.JsonGenericsSerializator
import com.hfd.common.service.JWebSocketClient
import com.hfd.common.service.JWebSocketClientService
import com.hfd.common.util.FileUtils
import com.hfd.common.util.ImageLoaderManager
import com.hfd.common.util.PackageUtils
import com.hfd.common.util.SPUtils
import com.hfd.common.util.ToastUtil
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback
import com.kongzue.dialogx.interfaces.OnBindView
import com.quarovel.qqlix.R
import com.quarovel.qqlix.activity.ChatActivity
import com.quarovel.qqlix.activity.ChatMoreSettingActivity
import com.quarovel.qqlix.adapter.InspirationReplyAdapter
import com.quarovel.qqlix.isLoginForAi
import com.quarovel.qqlix.jy.AdJyUtils
import com.quarovel.qqlix.jy.base.BaseViewModel
import com.quarovel.qqlix.jy.ext.isShowWithAnim
import com.quarovel.qqlix.model.ChatListData
import com.quarovel.qqlix.model.ChatMsg
import com.quarovel.qqlix.util.Message
import com.quarovel.qqlix.util.SpeechStreamRecorder
import com.quarovel.qqlix.util.SpeechWebSocketClient
import com.quarovel.qqlix.view.FakeVoiceWaveView
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URI
import java.nio.charset.StandardCharsets
import java.util.HashMap
import java.util.UUID
import org.json.JSONException
import org.json.JSONObject
import org.litepal.LitePal

/**
 * Holds all per-screen state: the activity reference, the parsed role in chatListData, the list
 * shared with mAdapter, the socket service handles, the media player and the speech engine. It
 * implements SpeechEngine.SpeechListener, so initEngine registers this instance and recognition
 * events arrive through onSpeechMessage. Most methods reach views through chatActivity, so nothing
 * here works until that field is assigned.
 */
class ChatVM(val mContext: Application) :
    BaseViewModel(mContext), SpeechEngine.SpeechListener {
    /**
     * Must be assigned before onCreate runs, because the inputStr observer, every panel toggle and
     * every runOnUiThread call reads it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var chatActivity: ChatActivity
    /**
     * Set to false each time showReward starts loading an ad, before this instance is handed to
     * RewardVideoListener.
     */
    var isReward: Boolean = false
    /**
     * Text of the last message sent from onClickSend. When the server reports that a reward video
     * was watched, this text is sent again so the request that hit the free-use limit is retried.
     */
    var lastInputStr: String = ""
    /**
     * Guard for characterSpeakVoiceGenerate, so that only one synthesis runs at a time. It is set
     * under the lock and cleared on every exit from that method.
     */
    var isTranslating = false
    /**
     * These two flags track the inspiration panel and the reset panel. Opening one through its
     * click handler first closes the other, so at most one is true after either handler returns.
     */
    private var isReplyShow: Boolean = false
    private var isResetShow: Boolean = false

    /**
     * Requests the promotion data for this app. It sends appId, channel, package name and a fixed
     * appVersion of 1 as query parameters, and UpdateCallback receives this instance to handle the
     * reply.
     */
    fun update() {
        //应用程序Id
        val appId = mContext.getString(com.hfd.common.R.string.app_id)
        //渠道编码
        val channelCode = CApplication.getInstance().channel
        //应用包名
        val packageName = PackageUtils.getPackageName(mContext)
        //版本号
        val version = 1
        val url = "http://api.example/yg-api/app/promote/getPromote"
        val params: MutableMap<String?, Any?> = HashMap()
        params["appId"] = appId
        params["channelCode"] = channelCode
        params["packageName"] = packageName
        params["appVersion"] = version
        HttpBuiler.getBuilder(url, params)
            .build()
            .execute(UpdateCallback(this, JsonGenericsSerializator()))
    }

    /**
     * 初始化网页广告入口
     * @param imgStartWebView
     */
    fun initWebAd(imgStartWebView: ImageView) {
        // When promoteWebData is null, nothing is changed and the entry image keeps its visibility
        // from the layout. With entranceSwitch 1 the photo is loaded and shown; with any other
        // value the image is hidden.
        if (CApplication.getInstance().promoteWebData != null) {
            if (CApplication.getInstance().promoteWebData.entranceSwitch == 1) {
                ImageLoaderManager.loadImage(
                    mContext,
                    CApplication.getInstance().promoteWebData.photo,
                    imgStartWebView
                )
                imgStartWebView.visibility = View.VISIBLE
            } else {
                imgStartWebView.visibility = View.GONE
            }
        }
    }


    /**
     * 从其他页面返回的时候调用web页面
     */
    fun onResumeWebAd(webView: WebView) {
        // The web ad is loaded into the given WebView only when promoteWebData exists and
        // mediaSwitch is 1. A fresh, empty DisplayMetrics is passed rather than one read from the
        // display.
        if (CApplication.getInstance().promoteWebData != null) {
            if (CApplication.getInstance().promoteWebData.mediaSwitch == 1) {
                WebAdUtil.getInstance().initWebView(
                    webView,
                    mContext,
                    DisplayMetrics(),
                    CApplication.getInstance().promoteWebData.putLink,
                    mContext.getString(com.hfd.common.R.string.app_id),
                    CApplication.getInstance().channel,
                    mContext.getString(R.string.HttpHttpTitle)
                )
            }
        }
    }

    /**
     * 从二级页面返回时展示插屏广告
     */
    fun onResumeInsertAd() {
        // The backFromSec flag is consumed on the first resume after it is set, so one return from
        // a second-level page can show at most one ad. isVipBack is also cleared once. For
        // example, with a non-VIP user and both flags true, both are cleared and no ad shows; the
        // next return with isVipBack false loads the interstitial.
        if (AdJyUtils.backFromSec) {
            AdJyUtils.backFromSec = false
            //开通vip以后不展示广告
            if (CApplication.getInstance().isVip) {
                if (CApplication.getInstance().isVipBack) {
                    CApplication.getInstance().isVipBack = false
                }
            } else {
                if (CApplication.getInstance().isVipBack) {
                    CApplication.getInstance().isVipBack = false
                } else {
                    InterstitialAdUtil.getInstance()
                        .loadAd(chatActivity, "插屏", InsertAdListener())
                }
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // The observer is tied to chatActivity's lifecycle. Non-empty input hides the reset icon
        // and shows the send button with animation; empty input does the reverse, so exactly one
        // of the two actions is offered at a time.
        inputStr.observe(chatActivity) {
            if (it.isNotEmpty()) {
                chatActivity.ivResetIcon.visibility = View.GONE
            } else {
                chatActivity.ivResetIcon.visibility = View.VISIBLE
            }
            chatActivity.mBinding.ivSend.isShowWithAnim(it.isNotEmpty())
        }
    }

    override fun onClickBack() {
        chatActivity.finish()
    }

    /**
     * The receiver registered in doRegisterReceiver is removed here, the service is unbound if
     * bindService registered the connection, and the client is closed if onServiceConnected set it.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        chatActivity.unregisterReceiver(chatMessageReceiver)
        if (bound) chatActivity.unbindService(serviceConnection)
        client?.close()
        mediaPlayer?.release()
    }


    /**
     * Built in onClickSettings. refreshUI reads its custom view, so refreshUI must not run before
     * the settings dialog has been opened once.
     */
    lateinit var customDialog: CustomDialog
    /**
     * These fields are filled by serviceConnection once the service is connected. Until then
     * jWebSClientService is null, and the sendMsg calls made through ?. do nothing. bound is set
     * as soon as bindService returns without throwing, and onDestroy uses it to decide whether to
     * unbind.
     */
    private var jWebSClientService: JWebSocketClientService? = null
    private var client: JWebSocketClient? = null
    private var binder: JWebSocketClientService.JWebSocketClientBinder? = null
    private var bound = false

    //用于接收接收服务器消息的broadcast
    inner class ChatMessageReceiver : BroadcastReceiver() {
        /**
         * The message extra is parsed as JSON on the UI thread, and only a sendMessage field is
         * acted on. Two fixed server texts are handled as control messages: reward granted, and
         * free uses exhausted. Any other text is treated as part of an AI reply.
         */
        override fun onReceive(context: Context, intent: Intent) {
            val message = intent.getStringExtra("message")
            chatActivity.runOnUiThread {
                try {
                    val json = JSONObject(message)
                    if (json.has("sendMessage")) {
                        // The reward-success text means more uses were granted, so lastInputStr is
                        // sent again. No new user item is added to the list, because that item was
                        // already created by the first send.
                        if ("观看激励视频成功，您获得了 3 次使用机会。" == json.getString("sendMessage")) {
                            jWebSClientService?.sendMsg(
                                lastInputStr
                            )
                            LogUtils.e(
                                json.getString("sendMessage")
                            )
                        } else {
                            // When free uses are exhausted and CApplication reports isSDKOpen, the
                            // reward dialog is shown. Otherwise a watch_video request is sent
                            // directly over the socket client.
                            if (json.getString("sendMessage") == "您的免费次数已用完，请观看激励视频或升级为会员。") {
                                if (CApplication.getInstance().isSDKOpen()) {
                                    showRewardDialog()
                                } else {
                                    client!!.send("{\"type\": \"watch_video\"}")
                                }
                            } else {
                                // A reply chunk restarts the 600 ms finish timer before it is
                                // handed to the adapter, so auto voice fires only once the chunks
                                // stop arriving.
                                resetFinishTimer()
                                mAdapter.setAiData(json.getString("sendMessage"))
                                chatListData?.let {
                                    // 把最新的 AI 回复内容同步到数据库
                                    val lastData = mAdapter.data.lastOrNull()
                                    if (lastData?.itemType == 1) {
                                        val latest = LitePal.where(
                                            "roleName = ?",
                                            it.title
                                        ).findLast(
                                            ChatMsg::class.java
                                        )
                                        latest?.let { item ->
                                            if (item.type == 1) {
                                                item.content = lastData.content
                                                item.save()
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }
                } catch (e: JSONException) {
                    throw RuntimeException(e)
                }
            }
        }
    }

    fun initReplyAdapter() {
        // Picks three of the twenty entries in sentences at random. A new adapter is built each
        // time the panel opens, so the offers change every time.
        val sentences = this.sentences.toList()
        // 随机打乱句子列表
        val shuffledSentences = sentences.shuffled()
        // 随机选择三个句子
        val selectedSentences = shuffledSentences.take(3)
        replyAdapter = InspirationReplyAdapter(selectedSentences)
        val layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        chatActivity.mBinding.rvReply.layoutManager = layoutManager
        chatActivity.mBinding.rvReply.adapter = replyAdapter
        // Tapping an offer writes it into the input box, sends it through onClickSend, and then
        // closes the panel and resets its icon.
        replyAdapter.setOnItemClickListener { adapter, view, position ->
            chatActivity.mBinding.edtContent.setText(selectedSentences[position])
            onClickSend()
            chatActivity.llInspiration.visibility = View.GONE
            isReplyShow = false
            chatActivity.ivReplyIcon.setImageResource(R.mipmap.icon_inspiration)
        }
    }

    lateinit var replyAdapter: InspirationReplyAdapter
    /**
     * Pool of canned quick replies. Order does not matter because initReplyAdapter shuffles it
     * before taking three.
     */
    val sentences = arrayOf(
        "这个话题好有意思，你再说说呀～",
        "原来是这样！涨知识了～",
        "哈哈，你这么说我都有点好奇了！",
        "容我想想～等下告诉你我的想法",
        "这个问题有人截图，我换个别的话题如何？",
        "突然被问住啦，你平时喜欢做什么呀？",
        "确实是这样！我也这么觉得～",
        "有道理有道理，学到了学到了",
        "对呀！我怎么没想到这一点！",
        "嗯，有点意思。",
        "还行。",
        "懂了。",
        "哇，这个角度我都没想过，快展开讲讲！",
        "诶？让我琢一琢，等我半分钟～",
        "没错没错，就是这个理儿！",
        "你说得太对了，我之前也是这么想的！",
        "我 CPU 炸了！快！上点简单的话题！",
        "说起来，你没事的时候喜欢做什么呀？",
        "还行，不算无趣。",
        "确实，你考虑得还挺周到的。"
    )

    /**
     * Parses the role and styles the screen by childTagType (1 to 14) and gender (0 or any other
     * value). It returns backgroundPrompt. It returns "" when the parse yields null or childTagType
     * is outside 1 to 14; in the latter case only the title has been set.
     */
    fun initUi(stringExtra: String): String {
        val gson = Gson()
        // Gson returns null for empty input, which leaves chatListData null, and the method then
        // returns "". Malformed JSON throws from fromJson instead.
        chatListData = gson.fromJson(stringExtra, ChatListData::class.java)
        if (chatListData != null) {
            chatActivity.mBinding.apply {
                title.text = chatListData!!.title
                // For example, childTagType 3 with gender 1 takes the else branch and applies
                // girlfriend_small_bg_3, girlfriend_bg_3 and that role's hint. Any gender value
                // other than 0 is treated the same way as 1.
                when (chatListData!!.childTagType) {
                    1 -> {
                        if (chatListData!!.gender == 0) {
                            avatarSmall.setImageResource(R.mipmap.boyfriend_small_bg_1)
                            main.setBackgroundResource(R.mipmap.boyfriend_bg_1)
                            edtContent.hint = "发送消息给顾衍，由ai回复"
                        } else {
                            avatarSmall.setImageResource(R.mipmap.girlfriend_small_bg_1)
                            main.setBackgroundResource(R.mipmap.girlfriend_bg_1)
                            edtContent.hint = "发送消息给夏悠悠，由ai回复"
                        }
                    }

                    2 -> {
                        if (chatListData!!.gender == 0) {
                            avatarSmall.setImageResource(R.mipmap.boyfriend_small_bg_2)
                            main.setBackgroundResource(R.mipmap.boyfriend_bg_2)
                            edtContent.hint = "发送消息给顾怀瑾，由ai回复"
                        } else {
                            avatarSmall.setImageResource(R.mipmap.girlfriend_small_bg_2)
                            main.setBackgroundResource(R.mipmap.girlfriend_bg_2)
                            edtContent.hint = "发送消息给陆知遥，由ai回复"
                        }
                    }

                    3 -> {
                        if (chatListData!!.gender == 0) {
                            avatarSmall.setImageResource(R.mipmap.boyfriend_small_bg_3)
                            main.setBackgroundResource(R.mipmap.boyfriend_bg_3)
                            edtContent.hint = "发送消息给秦野，由ai回复"
                        } else {
                            avatarSmall.setImageResource(R.mipmap.girlfriend_small_bg_3)
                            main.setBackgroundResource(R.mipmap.girlfriend_bg_3)
                            edtContent.hint = "发送消息给柚柚，由ai回复"
                        }
                    }

                    4 -> {
                        if (chatListData!!.gender == 0) {
                            avatarSmall.setImageResource(R.mipmap.boyfriend_small_bg_4)
                            main.setBackgroundResource(R.mipmap.boyfriend_bg_4)
                            edtContent.hint = "发送消息给厉司衍，由ai回复"
                        } else {
                            avatarSmall.setImageResource(R.mipmap.girlfriend_small_bg_4)
                            main.setBackgroundResource(R.mipmap.girlfriend_bg_4)
                            edtContent.hint = "发送消息给秦瑟，由ai回复"
                        }
                    }

                    5 -> {
                        if (chatListData!!.gender == 0) {
                            avatarSmall.setImageResource(R.mipmap.boyfriend_small_bg_5)
                            main.setBackgroundResource(R.mipmap.boyfriend_bg_5)
                            edtContent.hint = "发送消息给温叙言，由ai回复"
                        } else {
                            avatarSmall.setImageResource(R.mipmap.girlfriend_small_bg_5)
                            main.setBackgroundResource(R.mipmap.girlfriend_bg_5)
                            edtContent.hint = "发送消息给江墨，由ai回复"
                        }
                    }

                    6 -> {
                        if (chatListData!!.gender == 0) {
                            avatarSmall.setImageResource(R.mipmap.boyfriend_small_bg_6)
                            main.setBackgroundResource(R.mipmap.boyfriend_bg_6)
                            edtContent.hint = "发送消息给江砚，由ai回复"
                        } else {
                            avatarSmall.setImageResource(R.mipmap.girlfriend_small_bg_6)
                            main.setBackgroundResource(R.mipmap.girlfriend_bg_6)
                            edtContent.hint = "发送消息给可可，由ai回复"
                        }
                    }

                    7 -> {
                        if (chatListData!!.gender == 0) {
                            avatarSmall.setImageResource(R.mipmap.boyfriend_small_bg_7)
                            main.setBackgroundResource(R.mipmap.boyfriend_bg_7)
                            edtContent.hint = "发送消息给贺言，由ai回复"
                        } else {
                            avatarSmall.setImageResource(R.mipmap.girlfriend_small_bg_7)
                            main.setBackgroundResource(R.mipmap.girlfriend_bg_7)
                            edtContent.hint = "发送消息给林清辞，由ai回复"
                        }
                    }

                    8 -> {
                        if (chatListData!!.gender == 0) {
                            avatarSmall.setImageResource(R.mipmap.boyfriend_small_bg_8)
                            main.setBackgroundResource(R.mipmap.boyfriend_bg_8)
                            edtContent.hint = "发送消息给时澈，由ai回复"
                        } else {
                            avatarSmall.setImageResource(R.mipmap.girlfriend_small_bg_8)
                            main.setBackgroundResource(R.mipmap.girlfriend_bg_8)
                            edtContent.hint = "发送消息给桃桃，由ai回复"
                        }
                    }

                    9 -> {
                        if (chatListData!!.gender == 0) {
                            avatarSmall.setImageResource(R.mipmap.boyfriend_small_bg_9)
                            main.setBackgroundResource(R.mipmap.boyfriend_bg_9)
                            edtContent.hint = "发送消息给许晏清，由ai回复"
                        } else {
                            avatarSmall.setImageResource(R.mipmap.girlfriend_small_bg_9)
                            main.setBackgroundResource(R.mipmap.girlfriend_bg_9)
                            edtContent.hint = "发送消息给清禾，由ai回复"
                        }
                    }

                    10 -> {
                        if (chatListData!!.gender == 0) {
                            avatarSmall.setImageResource(R.mipmap.boyfriend_small_bg_10)
                            main.setBackgroundResource(R.mipmap.boyfriend_bg_10)
                            edtContent.hint = "发送消息给陆明修，由ai回复"
                        } else {
                            avatarSmall.setImageResource(R.mipmap.girlfriend_small_bg_10)
                            main.setBackgroundResource(R.mipmap.girlfriend_bg_10)
                            edtContent.hint = "发送消息给林晚星，由ai回复"
                        }
                    }

                    11 -> {
                        if (chatListData!!.gender == 0) {
                            avatarSmall.setImageResource(R.mipmap.boyfriend_small_bg_11)
                            main.setBackgroundResource(R.mipmap.boyfriend_bg_11)
                            edtContent.hint = "发送消息给寒述，由ai回复"
                        } else {
                            avatarSmall.setImageResource(R.mipmap.girlfriend_small_bg_11)
                            main.setBackgroundResource(R.mipmap.girlfriend_bg_11)
                            edtContent.hint = "发送消息给江映月，由ai回复"
                        }
                    }

                    12 -> {
                        if (chatListData!!.gender == 0) {
                            avatarSmall.setImageResource(R.mipmap.boyfriend_small_bg_12)
                            main.setBackgroundResource(R.mipmap.boyfriend_bg_12)
                            edtContent.hint = "发送消息给白屿，由ai回复"
                        } else {
                            avatarSmall.setImageResource(R.mipmap.girlfriend_small_bg_12)
                            main.setBackgroundResource(R.mipmap.girlfriend_bg_12)
                            edtContent.hint = "发送消息给阮绵绵，由ai回复"
                        }
                    }

                    13 -> {
                        if (chatListData!!.gender == 0) {
                            avatarSmall.setImageResource(R.mipmap.boyfriend_small_bg_13)
                            main.setBackgroundResource(R.mipmap.boyfriend_bg_13)
                            edtContent.hint = "发送消息给纪晏之，由ai回复"
                        } else {
                            avatarSmall.setImageResource(R.mipmap.girlfriend_small_bg_13)
                            main.setBackgroundResource(R.mipmap.girlfriend_bg_13)
                            edtContent.hint = "发送消息给温柚，由ai回复"
                        }
                    }
                    14 -> {
                        if (chatListData!!.gender == 0) {
                            avatarSmall.setImageResource(R.mipmap.boyfriend_small_bg_14)
                            main.setBackgroundResource(R.mipmap.boyfriend_bg_14)
                            edtContent.hint = "发送消息给沈屹，由ai回复"
                        } else {
                            avatarSmall.setImageResource(R.mipmap.girlfriend_small_bg_14)
                            main.setBackgroundResource(R.mipmap.girlfriend_bg_14)
                            edtContent.hint = "发送消息给夏至，由ai回复"
                        }
                    }

                    else -> return ""
                }
                return chatListData!!.backgroundPrompt
            }
        }
        return ""
    }

    /**
     * bound becomes true whenever bindService returns without throwing, even if it returns false.
     * onDestroy unbinds on the strength of this flag alone.
     */
    fun bindService() {
        try {
            val bindIntent = Intent(mContext, JWebSocketClientService::class.java)
            chatActivity.bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE)
            bound = true
        } catch (e: Exception) {
            Log.e("websocket", "绑定服务异常")
        }
    }

    /**
     * On connect, the service is fetched with BROADCAST_TYPE, and its client is kept so the
     * receiver can send watch_video directly. onServiceDisconnected only logs, so the old service
     * and client references stay in place.
     */
    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Log.e("chatActivity", "chatActivity 服务与活动成功绑定")
            binder = service as JWebSocketClientService.JWebSocketClientBinder
            jWebSClientService = binder?.getService(BROADCAST_TYPE)
            client = jWebSClientService?.client
        }

        override fun onServiceDisconnected(name: ComponentName) {
            Log.e("chatActivity", "chatActivity 服务与活动成功断开")
        }
    }

    /**
     * The same action string is used for the receiver's filter in doRegisterReceiver and is passed
     * to the service in onServiceConnected. Both must stay equal, or replies never reach
     * ChatMessageReceiver.
     */
    private val BROADCAST_TYPE: String = "com.dhy.health.chat"

    /**
     * Created lazily so that doRegisterReceiver and onDestroy work on the same instance.
     * unregisterReceiver needs the exact object that was registered.
     */
    private val chatMessageReceiver: ChatMessageReceiver by lazy {
        ChatMessageReceiver()
    }

    /**
     * RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside this app, which is
     * where the socket service sends its replies.
     */
    fun doRegisterReceiver() {

        val filter = IntentFilter()
        filter.addAction(BROADCAST_TYPE)
        ContextCompat.registerReceiver(
            chatActivity,
            chatMessageReceiver,
            filter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    /**
     * Toggles the inspiration panel. The reset panel is closed first, then the inspiration panel
     * opens with a fresh set of offers, or closes if it was already open.
     */
    fun onClickInspirationDialogShow() {
        if (isResetShow) {
            chatActivity.llBottomDialog.visibility = View.GONE
            isResetShow = false
            chatActivity.ivResetIcon.setImageResource(R.mipmap.icon_message_more)

        }
        if (!isReplyShow) {
            isReplyShow = true
            chatActivity.ivReplyIcon.setImageResource(R.mipmap.icon_inspiration_yellow)
            chatActivity.llInspiration.visibility = View.VISIBLE

            initReplyAdapter()
            return
        }
        chatActivity.llInspiration.visibility = View.GONE
        isReplyShow = false
        chatActivity.ivReplyIcon.setImageResource(R.mipmap.icon_inspiration)

    }

    /**
     * Toggles the reset panel after closing the inspiration panel. The reset click listener is
     * attached again on every open.
     */
    fun onClickResetDialogShow() {
        if (isReplyShow) {
            chatActivity.llInspiration.visibility = View.GONE
            isReplyShow = false
            chatActivity.ivReplyIcon.setImageResource(R.mipmap.icon_inspiration)
        }
        if (!isResetShow) {
            isResetShow = true
            chatActivity.ivResetIcon.setImageResource(R.mipmap.icon_message_more_yellow)
            chatActivity.llBottomDialog.visibility = View.VISIBLE
            chatActivity.llReset.setOnClickListener {
                // Reset deletes every stored row for this role title. It then rebuilds the list
                // from the adapter's default data and the role intro (chatActivity.jianjie), so
                // the screen looks like a new chat.
                LitePal.deleteAll(ChatMsg::class.java, "roleName = ?", chatListData?.title)
                mAdapter.data.clear()
                mAdapter.setDefaultData()
                mAdapter.setSecondDefaultData(chatActivity.jianjie)
                mAdapter.notifyDataSetChanged()
                chatActivity.llBottomDialog.visibility = View.GONE
                isResetShow = false
                chatActivity.ivResetIcon.setImageResource(R.mipmap.icon_message_more)
            }
            return
        }
        chatActivity.llBottomDialog.visibility = View.GONE
        isResetShow = false
        chatActivity.ivResetIcon.setImageResource(R.mipmap.icon_message_more)
    }

    /**
     * 检查登录状态后发送消息给AI
     */
    fun onClickSend() {
        // Sending only happens after isLoginForAi runs its block. Empty input shows a toast and
        // stops there. Otherwise the word check must pass before the user item is added, the text
        // is sent, lastInputStr is saved and the list scrolls to the end.
        isLoginForAi(chatActivity) {
            if (inputStr.value!!.isEmpty()) {
                ToastUtil.showShortToast("主题不能为空")
                return@isLoginForAi
            } else {
                checkVerify {
                    mAdapter.createUserData(inputStr.value)
                    jWebSClientService?.sendMsg(
                        inputStr.value
                    )
                    lastInputStr=inputStr.value!!
                    chatActivity.mBinding.rvList.smoothScrollToPosition(mAdapter.itemCount - 1)
                }
            }
        }

    }

    /**
     * Starts as "", so the !! reads in onClickSend and checkVerify hold unless a null value is
     * set.
     */
    val inputStr = MutableLiveData<String>("")

    /**
     * Passed to AiAdapter and then indexed with adapter positions throughout, including removeAt
     * followed by notifyItemRemoved. It is therefore treated as the adapter's own data list.
     */
    private val aiDataList = ArrayList<AIData>()

    /**
     * Lazy: the first access builds the adapter and adds its default data. Data from loadHistory
     * is added after those default items.
     */
    val mAdapter by lazy {
        AiAdapter(aiDataList).apply {
            setDefaultData()
        }
    }

    fun initAdapter() {
        // The adapter reports the position of the AI item it is filling. The last reported
        // position is what onMessageReceiveFinished voices when autoVoice is on.
        mAdapter.setOnAiDataUpdateListener {
            Log.d("sjyauto", "position: $it")
            voiceAutoPosition = it
        }
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (aiDataList[position].content == "您的免费次数已用完，请观看激励视频或升级为会员。") {
            }
        }
        // Only these four child views produce child clicks. Any new button in the item layout must
        // be added here before its branch below can fire.
        mAdapter.addChildClickViewIds(
            R.id.copy,
            R.id.refresh,
            R.id.delete,
            R.id.fl_voice
        )
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.copy) {
                ToastUtil.showShortToast("已复制到剪贴板")
                ClipboardUtils.copyText(aiDataList[position].content)
            } else if (view.id == R.id.refresh) {
                //重刷
                mAdapter.createUserData(aiDataList[position].content)
                mAdapter.createAiData()
                jWebSClientService?.sendMsg(
                    aiDataList[position].content
                )
                chatActivity.mBinding.rvList.smoothScrollToPosition(mAdapter.itemCount - 1)
            } else if (view.id == R.id.delete) {
                val dialog = PublicTextDialog(
                    chatActivity,
                    "",
                    "确定要删除当前对话吗？删除后将不可恢复", object : PublicTextDialogInterface {
                        // The delete runs in enterClick, and cancleClick does nothing. The row is
                        // removed from the database and the list, then the adapter is notified of
                        // that single position.
                        override fun enterClick() {
                            chatListData?.let { single ->
                                val targetMsg =
                                    LitePal.where(
                                        "roleName = ? and type = ? and content = ?",
                                        single.title,
                                        aiDataList[position].type.toString(),
                                        aiDataList[position].content
                                    )
                                        .findFirst(
                                            ChatMsg::class.java
                                        )
                                targetMsg?.delete()
                            }
                            aiDataList.removeAt(position)
                            mAdapter.notifyItemRemoved(position)
                        }

                        override fun cancleClick() {
                        }

                    })
                dialog.show()
            } else if (view.id == R.id.fl_voice) {
                Log.d("sjyauto","click position: $position")
                handleVoiceSpeak(position)
            }

        }
    }

    /**
     * Taps are ignored while a clip is still playing. Otherwise status 2 is set, and a cached file
     * that still exists is played directly; without one, a new clip is synthesised.
     */
    private fun handleVoiceSpeak(position: Int) {
        mediaPlayer?.let {
            if (it.isPlaying) {
                return
            }
        }
        mAdapter.setPlayStatus(position, 2)
        val data = aiDataList[position]
        val localPath = data.voicePath
        if (!localPath.isNullOrEmpty() && File(localPath).exists()) {
            playVoice(localPath, position)
            Log.d("语音生成", "直接播放")
        } else {
            generateAndBindVoice(position)
        }
    }

    /**
     * 通过语音合成生成播放返回音频 如果需要可以添加到数据库
     */
    private fun generateAndBindVoice(position: Int) {
        Log.d("语音生成", "在线生成")
        // Synthesis blocks on the network, so it runs off the main thread. The list, adapter and
        // player are touched only inside runOnUiThread. A null path or an error ends the thread
        // and sets the play status back to 1.
        Thread {
            try {
                val voicePath = characterSpeakVoiceGenerate(position)
                    ?: return@Thread chatActivity.runOnUiThread { mAdapter.setPlayStatus(position, 1) }
                chatActivity.runOnUiThread {
                    // 生成完成，更新Adapter数据和内存中的Bean
                    aiDataList[position].voicePath = voicePath
                    // The duration is read from the saved file before notifyItemChanged, so the
                    // row is redrawn with its length, and bindVoiceToDb then stores that same
                    // value.
                    aiDataList[position].longVoiceTime = getAudioDurationSeconds(voicePath)
                    Log.d(
                        "林小北",
                        "generateAndBindVoice 时长: ${aiDataList[position].longVoiceTime}"
                    )
                    mAdapter.notifyItemChanged(position)

                    // 持久化到数据库
                    bindVoiceToDb(position, voicePath)

                    // 播放
                    playVoice(voicePath, position)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                chatActivity.runOnUiThread { mAdapter.setPlayStatus(position, 1) }
            }
        }.start()
    }

    /**
     * 通过文件路径获取单位秒
     */
    fun getAudioDurationSeconds(path: String): Int {
        val mmr = MediaMetadataRetriever()
        return try {
            mmr.setDataSource(path)
            val durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            val durationMs = durationStr?.toLongOrNull() ?: 0L
            (durationMs / 1000).toInt() // 尽量返回秒
        } catch (e: Exception) {
            0
        } finally {
            mmr.release()
        }
    }

    /**
     * Strips a trailing "(AI生成)" marker so it is not read aloud. For example, "你好(AI生成)" becomes
     * "你好"; text without the marker is returned unchanged.
     */
    fun String.removeAiSuffix(): String {
        return if (this.endsWith("(AI生成)")) {
            this.removeSuffix("(AI生成)")
        } else {
            this
        }
    }

    /**
     * 角色语音合成生成
     * 返回本地保存路径
     */
    private fun characterSpeakVoiceGenerate(position: Int): String? {
        // Only one synthesis runs at a time; a second call while one is in progress returns null.
        // The check and the set are one step under the lock. The finally block clears the flag on
        // every exit, including thrown errors.
        synchronized(this) {
            if (isTranslating) return null
            isTranslating = true
        }

        // 1. 获取角色配置
        var speaker = chatListData?.voiceType

        // 2. 准备 WebSocket 连接信息
        val headers = java.util.Map.of(
            "X-Api-App-Key", "YOUR_APP_ID",
            "X-Api-Access-Key", "YOUR_ACCESS_TOKEN",
            "X-Api-Resource-Id", "volc.service_type.10029",
            "X-Api-Connect-Id", UUID.randomUUID().toString()
        )

        val url = URI("wss://openspeech.bytedance.com/api/v3/tts/unidirectional/stream")
        // A new socket client is created for each synthesis, with a fresh random connect id in its
        // headers. The outer finally closes it on every exit.
        val wsClient = SpeechWebSocketClient(url, headers)

        try {
            // 3. 建立连接
            val isConnect = wsClient.connectBlocking()
            Log.d("sjytts","isConnect: $isConnect")
            // 4. 构造并发送全量请求
            val uid = "12345" // 假设用户ID
            val user: MutableMap<String?, Any?> = HashMap()
            user["uid"] = uid

            val audioParams: MutableMap<String?, Any?> = HashMap()
            audioParams["format"] = "mp3"
            audioParams["sample_rate"] = 24000

            val reqParams: MutableMap<String?, Any?> = HashMap()
            reqParams["text"] = aiDataList[position].content.removeAiSuffix()
            reqParams["speaker"] = speaker
            reqParams["audio_params"] = audioParams

            val payload: MutableMap<String?, Any?> = HashMap()
            payload["user"] = user
            payload["req_params"] = reqParams

            // Jackson serialises the nested maps to JSON bytes. The request sets user.uid, the
            // text to speak, the speaker, and mp3 output at 24000 Hz.
            wsClient.sendFullClientMessage(objectMapper.writeValueAsBytes(payload))

            // 5. 等待响应
            val baos = ByteArrayOutputStream()
            // Audio-only frames are appended to the buffer, and an error frame throws with the
            // server's text. A sentence-end response is only logged, and session-finished ends the
            // loop. Any other message type is skipped and the loop keeps reading.
            while (true) {
                val msg = wsClient.receiveMessage()
                when {
                    msg.type == SpeechWebSocketClient.MsgType.AUDIO_ONLY_SERVER -> {
                        msg.payload?.let(baos::write)
                    }
                    msg.type == SpeechWebSocketClient.MsgType.ERROR -> {
                        throw RuntimeException("Server returned error: ${String(msg.payload, Charsets.UTF_8)}")
                    }

                        msg.type == SpeechWebSocketClient.MsgType.FULL_SERVER_RESPONSE && msg.event == Message.EventType.TTS_SENTENCE_END
                             -> {
                        val resData=String(msg.payload, charset = StandardCharsets.UTF_8)
                        Log.d("sjytts","jsonString: $resData")
                    }
                    msg.type == SpeechWebSocketClient.MsgType.FULL_SERVER_RESPONSE && msg.event == Message.EventType.SESSION_FINISHED -> {
                        break
                    }
                }
            }
            // 6. 保存文件
            if (baos.size() == 0) {
                isTranslating = false
                throw RuntimeException("No audio data received")
            }

            // The file name joins the role title with the current time in milliseconds. Each
            // synthesis therefore writes a new file in the app's external Downloads directory,
            // which needs no storage permission.
            val fileName =
                String.format("%s.%s", chatListData?.title + System.currentTimeMillis(), ".mp3")
            val savedFile = File(
                mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                fileName
            )
            val b = FileUtils.createOrExistsFile(savedFile)
            Log.d("sjytts", "b: $b")
            // A write failure returns null. generateAndBindVoice treats null as a failed synthesis
            // and sets the play status back to 1.
            try {
                FileOutputStream(savedFile).use { fos ->
                    fos.write(baos.toByteArray())
                }
                Log.i("sjytts", "文件保存成功: ${savedFile.absolutePath}")
                isTranslating = false
                return savedFile.absolutePath
            } catch (e: IOException) {
                isTranslating = false
                Log.e("sjytts", "文件保存失败: ${savedFile.absolutePath}", e)
                return null
            }
        } finally {
            wsClient.closeBlocking()
            isTranslating = false
        }
    }

    /**
     * 绑定本地v_path
     */
    private fun bindVoiceToDb(position: Int, voicePath: String) {
        // Nothing is stored when no role is parsed. Otherwise the first AI row (type "1") with the
        // same content gets the file path and duration, so loadHistory can replay the clip later
        // without synthesising it again.
        val title = chatListData?.title ?: return
        val content = aiDataList[position].content
        val voiceTime = aiDataList[position].longVoiceTime

        LitePal.where(
            "roleName = ? and type = ? and content = ?",
            title,
            "1",
            content
        )
            .findFirst(ChatMsg::class.java)?.let {
                it.voicePath = voicePath
                it.voiceTime = voiceTime
                it.save()
            }
    }

    /**
     * 语音播放
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Any previous player is released before a new one is created, so at most one MediaPlayer is
     * held. prepare is synchronous, and it suits the local files passed here. On completion the
     * status goes back to 1; while playing it is 3.
     */
    private fun playVoice(path: String, position: Int) {
        try {
            mediaPlayer?.release()
            MediaPlayer().also { mp ->
                mediaPlayer = mp
                mp.setOnCompletionListener {
                    // 播放完成后恢复按钮图标
                    mAdapter.setPlayStatus(position, 1)
                }
                mp.setDataSource(path)
                mp.prepare()
                mp.start()
                // 开始播放动画 status=3
                mAdapter.setPlayStatus(position, 3)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // A player that failed to prepare or start is released, and the status set back to 1.
            mediaPlayer?.release()
            mediaPlayer = null
            mAdapter.setPlayStatus(position, 1)
            ToastUtil.showShortToast("语音播放失败")
        }
    }

    /**
     * Runs only for non-VIP users with the reward ad enabled. The progress dialog is passed to
     * RewardVideoListener along with this instance, so that listener decides when the dialog
     * closes.
     */
    private fun showReward() {
        if (!CApplication.getInstance().isVip) {
            //展示广告
            if (CApplication.getInstance().isShowAd("激励视频")) {
                isReward = false //是否观看激励视频成功
                val progressDialog =
                    PublicProgressDialog(chatActivity, "提示", "获取资源中，请稍后...")
                progressDialog.show()
                RewardVideoAdUtil.getInstance().loadAd(
                    "激励视频",
                    chatActivity,
                    RewardVideoListener(progressDialog, this)
                )
            }
        }
    }

    private fun showRewardDialog() {
        // VIP status is read here from the stored isVip preference, while showReward and
        // onResumeInsertAd read it from CApplication. Confirming opens VipActivity; cancelling
        // goes on to the reward video.
        if (!(SPUtils.getParam("isVip", false) as Boolean)) {
            RewardDialog(chatActivity, object : PublicTextDialogInterface {
                override fun enterClick() {
                    chatActivity.startActivity(
                        Intent(
                            chatActivity,
                            VipActivity::class.java
                        )
                    )
                }

                override fun cancleClick() {
                    //观看激励视频弹窗
                    showReward()
                }
            }).apply {
                show()
            }
        }
    }

    companion object {
        /**
         * A single Jackson mapper shared by all instances, used only to serialise the synthesis
         * request.
         */
        private val objectMapper = ObjectMapper()
    }

    /**
     * Set by initUi. Its title is the roleName key for every LitePal query in this class, so
     * history, sync, delete, reset and voice binding all depend on it.
     */
    var chatListData: ChatListData? = null


    /**
     * Written by the adapter's update listener and read when the finish timer fires. It starts at
     * 0, so an auto-voice run before any update would target the first item.
     */
    private var voiceAutoPosition = 0  //用于记录收到AI消息时的位置

    /**
     * Switches between the hold-to-speak label and the text box, and swaps the icon to match.
     * recordBtnTouchUp also forces the text-box state.
     */
    fun onTouchMicKeyboard() {
        if (chatActivity.tvHoldToSpeak.visibility == View.GONE) {
            chatActivity.ivMicKeyboard.setImageResource(R.mipmap.icon_keyboard)
            chatActivity.tvHoldToSpeak.visibility = View.VISIBLE
            chatActivity.mBinding.edtContent.visibility = View.GONE
        } else {
            chatActivity.ivMicKeyboard.setImageResource(R.mipmap.icon_mic)
            chatActivity.tvHoldToSpeak.visibility = View.GONE
            chatActivity.mBinding.edtContent.visibility = View.VISIBLE
        }
    }

    fun loadHistory() {
        // Loads every stored row for this role in the order LitePal returns them and maps type,
        // content, voice path and duration into AIData. An empty result adds nothing, and the list
        // keeps only its default items.
        chatListData?.let {
            val history = LitePal.where(
                "roleName = ?",
                it.title
            ).find(
                ChatMsg::class.java
            )
            if (history.isNotEmpty()) {
                val list = history.map {
                    AIData().apply {
                        type = it.type
                        content = it.content
                        voicePath = it.voicePath
                        longVoiceTime = it.voiceTime
                    }
                }
                mAdapter.addData(list)
                // 直接将 RecyclerView 滚动到最后一项
                chatActivity.mBinding.rvList.scrollToPosition(mAdapter.itemCount - 1)
            }
        }
    }

    /**
     * Fills the settings dialog from stored preferences. A field is overwritten only when its
     * stored value is not "", so the layout's placeholder text stays for unset values.
     * customDialog must already exist.
     */
    fun refreshUI() {
        val nickname: TextView = customDialog.customView.findViewById(R.id.tv_nickname_show)
        val sex: TextView = customDialog.customView.findViewById(R.id.tv_sex_show)
        val whoami: TextView = customDialog.customView.findViewById(R.id.tv_whoami_show)
        if ((SPUtils.getParam(
                "nickname",
                ""
            ) as String) != ""
        ) {
            nickname.text = SPUtils.getParam("nickname", "") as String
        }
        if ((SPUtils.getParam(
                "sex",
                ""
            ) as String) != ""
        ) {
            sex.text = SPUtils.getParam("sex", "") as String
        }
        if ((SPUtils.getParam(
                "whoami",
                ""
            ) as String) != ""
        ) {
            whoami.text = SPUtils.getParam("whoami", "") as String
        }
    }

    /**
     * The dialog is rebuilt on every open and aligned top-right. The more-settings button goes
     * through chatActivity.launcher, so its result is returned to the activity rather than to this
     * method.
     */
    fun onClickSettings() {
        customDialog =
            CustomDialog.build()
                .setDialogLifecycleCallback(object : DialogLifecycleCallback<CustomDialog>() {
                    override fun onShow(dialog: CustomDialog?) {
                        super.onShow(dialog)
                        dialog?.customView?.apply {
                            val nickname: TextView = findViewById(R.id.tv_nickname_show)
                            val sex = findViewById<TextView>(R.id.tv_sex_show)
                            val whoami = findViewById<TextView>(R.id.tv_whoami_show)
                            if ((SPUtils.getParam(
                                    "nickname",
                                    ""
                                ) as String) != ""
                            ) {
                                nickname.text = SPUtils.getParam("nickname", "") as String
                            }
                            if ((SPUtils.getParam(
                                    "sex",
                                    ""
                                ) as String) != ""
                            ) {
                                sex.text = SPUtils.getParam("sex", "") as String
                            }
                            if ((SPUtils.getParam(
                                    "whoami",
                                    ""
                                ) as String) != ""
                            ) {
                                whoami.text = SPUtils.getParam("whoami", "") as String
                            }
                        }
                    }
                })
                .setAutoUnsafePlacePadding(false)
                .setCustomView(object : OnBindView<CustomDialog>(R.layout.layout_custom_dialog) {
                    override fun onBind(dialog: CustomDialog, v: View) {
                        val smAutoMsgPlay: SwitchMaterial =
                            dialog.customView!!.findViewById(R.id.sm_auto_voice_play)
                        val smAutoSend: SwitchMaterial =
                            dialog.customView!!.findViewById(R.id.sm_auto_send_message)
                        // These switches persist autoMsg and autoVoice and show what is stored;
                        // autoVoice is read when a reply finishes.
                        smAutoSend.isChecked = SPUtils.getParam("autoMsg", false) as Boolean
                        smAutoMsgPlay.isChecked = SPUtils.getParam("autoVoice", false) as Boolean
                        // Each switch writes its preference as soon as it changes. speechAsrResult
                        // reads autoMsg, and onMessageReceiveFinished reads autoVoice.
                        smAutoSend.setOnCheckedChangeListener { buttonView, isChecked ->
                            if (isChecked) {
                                SPUtils.setParam("autoMsg", true)
                            } else {
                                SPUtils.setParam("autoMsg", false)
                            }
                        }
                        smAutoMsgPlay.setOnCheckedChangeListener { buttonView, isChecked ->
                            // Responds to switch being checked/unchecked
                            if (isChecked) {
                                SPUtils.setParam("autoVoice", true)
                            } else {
                                SPUtils.setParam("autoVoice", false)
                            }
                        }
                        val btnMoreSettings = v.findViewById<LinearLayout>(R.id.ll_to_more_settings)
                        btnMoreSettings.setOnClickListener {
                            val intent = Intent(chatActivity, ChatMoreSettingActivity::class.java)
                            chatActivity.launcher.launch(intent)
                        }
                    }
                })
                .show()
                .setAlign(CustomDialog.ALIGN.RIGHT_TOP)

    }
    /**
     * Runs on the main looper, so the finish callback and handleVoiceSpeak execute on the UI
     * thread.
     */
    private val finishHandler = Handler(Looper.getMainLooper())
    private val finishRunnable = Runnable { onMessageReceiveFinished() }

    private fun onMessageReceiveFinished() {
        Log.d("sjyauto", "本次消息接收完毕")
        val autoVoice = SPUtils.getParam("autoVoice", false) as Boolean
        if (autoVoice) {
            handleVoiceSpeak(voiceAutoPosition)
        }
    }

    /**
     * Debounces reply chunks. For example, with chunks at 0, 200 and 400 ms, each call cancels the
     * pending run, so onMessageReceiveFinished fires once at 1000 ms.
     */
    private fun resetFinishTimer() {
        finishHandler.removeCallbacks(finishRunnable)
        finishHandler.postDelayed(finishRunnable, 600)
    }

    /**
     * The dismiss runs 500 ms later on the main thread. The catch only covers scheduling it, not
     * the dismiss itself.
     */
    fun voiceMessageDialogDismiss() {
        try {
            Handler(Looper.getMainLooper()).postDelayed({
                voiceMessageDialog.dismiss()
            }, 500)
        } catch (e: Exception) {
            Log.d("sjyboyfriend", "voiceMessageDialogDismiss: ")
        }
    }

    lateinit var voiceMessageDialog: CustomDialog

    /**
     * onGranted runs only when every requested permission is granted. If the first permanently
     * denied permission is RECORD_AUDIO, the activity opens its permission settings instead.
     */
    fun checkAudioPermission(activity: Activity, onGranted: () -> Unit) {
        val permissions = arrayOf(Manifest.permission.RECORD_AUDIO)
        PermissionUtils.permission(Manifest.permission.RECORD_AUDIO).callback {
            isAllGranted, granted, deniedForever, denied ->
            if (isAllGranted) {
                onGranted()
            }
            if (deniedForever.isNotEmpty() && deniedForever[0] =="android.permission.RECORD_AUDIO") {
                chatActivity.startSettingPermission()
            }
            Log.d("sjy_permission", "strings1: $deniedForever")
        }.request()
    }

    /**
     * The dialog is built first but shown only after microphone permission is granted. Each
     * showing runs initEngine from onShow, and the hold button starts recording on press and
     * finishes it on release or cancel.
     */
    fun voiceMessageDialogShow() {
        voiceMessageDialog =
            CustomDialog.build()
                .setDialogLifecycleCallback(object : DialogLifecycleCallback<CustomDialog>() {
                    override fun onShow(dialog: CustomDialog?) {
                        super.onShow(dialog)
                        // 初始化SpeechEngine
                        initEngine()
                        mView = dialog?.customView
                    }
                })
                .setAutoUnsafePlacePadding(false)
                .setCustomView(object :
                    OnBindView<CustomDialog>(R.layout.layout_custom_voice_message) {
                    override fun onBind(dialog: CustomDialog, v: View) {
                        val waveView = v.findViewById<FakeVoiceWaveView>(R.id.waveView)
                        // 对于假数据波动View，简单启动即可
                        waveView.start()
                        val llBg = v.findViewById<LinearLayout>(R.id.ll_voice_wave_bg)

                        val closeView: View = v.findViewById(R.id.v_close_dialog)
                        closeView.setOnClickListener {
                            dialog.dismiss()
                        }
                        val voiceButton: RelativeLayout = v.findViewById(R.id.iv_hold_record)
                        voiceButton.setOnTouchListener { _, event ->
                            when (event.action) {
                                MotionEvent.ACTION_DOWN -> {
                                    recordBtnTouchDown()
                                    waveView.start()
                                    llBg.setBackgroundResource(R.drawable.wave_running_bg)
                                }

                                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                                    recordBtnTouchUp()
                                    waveView.stop()
                                    llBg.setBackgroundResource(R.drawable.wave_stop_bg)
                                }
                            }
                            true
                        }
                    }
                }).setAlign(CustomDialog.ALIGN.BOTTOM)
        checkAudioPermission(chatActivity) {
            voiceMessageDialog.show()
        }
    }


    val RECORD_AUDIO_REQUEST_CODE = 101


//语音识别相关


    private var mFinishTalkingTimestamp = -1L


    private var mSpeechEngine: SpeechEngine? = null
    private var mEngineStarted = false


    var mView: View? = null
    /**
     * Callback functions to receive results from the SpeechEngine.
     * @param type The data type
     * @param data
     * @param len The data length
     */
    override fun onSpeechMessage(type: Int, data: ByteArray?, len: Int) {
        val dataStr = String(data!!)
        when (type) {
            // 引擎启动
            1001 -> {
                Log.i("SjySpeechEngine", "Callback: 引擎启动成功: data: $dataStr")
                speechStart()
            }
            // 引擎关闭
            1002 -> {
                Log.i("SjySpeechEngine", "Callback: 引擎关闭: data: $dataStr")
                speechStop()
            }
            // 引擎错误
            1003 -> {
                Log.e("SjySpeechEngine", "Callback: 错误信息: $dataStr")
            }
            // 建连成功
            2301 -> {
                Log.i("SjySpeechEngine", "Callback: 建连成功: data: $dataStr")
            }
            // ASR 部分结果
            1201 -> {
                Log.d("SjySpeechEngine", "Callback: ASR 当前请求的部分结果")
                speechAsrResult(dataStr, false)
            }
            // ASR 最终结果
            1204 -> {
                Log.i("SjySpeechEngine", "Callback: ASR 当前请求最终结果")
                speechAsrResult(dataStr, true)
            }
            // 录音音量
            1600 -> {
                Log.d("SjySpeechEngine", "Callback: 录音音量")
            }
        }
    }


    /**
     * Receive the result once the engine has successfully started.
     */
    fun speechStart() {
        mEngineStarted = true
        chatActivity.runOnUiThread { }
    }

    /**
     * Receive the result once the engine has successfully stoped.
     */
    fun speechStop() {
        mEngineStarted = false
        chatActivity.runOnUiThread {
        }
    }


    /**
     * The engine is created once and reused across dialog showings, but the options and initEngine
     * run on every call. The listener is attached only when initEngine returns 0, so a failed init
     * means no callbacks arrive.
     */
    private fun initEngine() {
        if (mSpeechEngine == null) {
            Log.i("SjySpeechEngine", "创建引擎.")
            mSpeechEngine = SpeechEngineGenerator.getInstance()
            mSpeechEngine?.createEngine()
            mSpeechEngine?.setContext(chatActivity)
        }
        configInitParams()
        val ret = mSpeechEngine?.initEngine()
        // 返回 0 表示初始化成功
        if (ret == null || ret != 0) {
            val message = "初始化失败，返回值: $ret"
            Log.e("SjySpeechEngine", "引擎初始化失败: $message")
            return
        }
        // Set the message listener for the engine.
        Log.i("SjySpeechEngine", "设置消息监听")
        mSpeechEngine?.setListener(this)
        Log.i("SjySpeechEngine", "引擎初始化成功!")
    }

    /**
     * Must run after the engine is created, because the !! calls would throw on a null engine.
     * initEngine guarantees that order.
     */
    private fun configInitParams() {
        mSpeechEngine?.setOptionString("engine_name", "asr")
        mSpeechEngine?.setOptionString("uid", "demo_user")
        mSpeechEngine!!.setOptionString(
            "recorder_data_source_type",
            "Recorder"
        )
        mSpeechEngine!!.setOptionString(
            "asr_address", "wss://openspeech.bytedance.com"
        )
        mSpeechEngine!!.setOptionString("asr_uri", "/api/v2/asr")

        mSpeechEngine!!.setOptionString("appid", "YOUR_APP_ID")
        mSpeechEngine!!.setOptionString(
            "token",
            "YOUR_ACCESS_TOKEN"
        )

        mSpeechEngine!!.setOptionString(
            "asr_cluster",
            "volcengine_streaming_common"
        )

    }

    // 录音启动相关参数
    private var recordHandler: Handler? = null
    private var recordIsRunning = false
    private var recordRunnable: Runnable? = null

    /**
     * Recording starts only after a 500 ms hold. For example, a release at 300 ms finds
     * recordIsRunning false, and recordBtnTouchUp removes the pending runnable. At 500 ms, auto
     * stop is disabled, and the engine is stopped synchronously and then started, but only if the
     * stop directive returns 0.
     */
    fun recordBtnTouchDown() {

        recordIsRunning = false
        recordHandler = Handler()
        recordRunnable = Runnable {
            recordIsRunning = true

            Log.i("SjySpeechEngine", "配置启动参数. skip configStartAsrParams()")
            mSpeechEngine!!.setOptionBoolean(
                "asr_auto_stop", false
            )

            Log.i("SjySpeechEngine", "关闭引擎（同步）")
            Log.i("SjySpeechEngine", "Directive: DIRECTIVE_SYNC_STOP_ENGINE")
            val ret = mSpeechEngine!!.sendDirective(2001, "")
            if (ret != 0) {
                Log.e("SjySpeechEngine", "send directive syncstop failed, $ret")
            } else {
                Log.i("SjySpeechEngine", "启动引擎")
                Log.i("SjySpeechEngine", "Directive: DIRECTIVE_START_ENGINE")
                mSpeechEngine!!.sendDirective(1000, "")
            }
        }
        recordHandler?.postDelayed(recordRunnable!!, 500)
    }

    /**
     * Only acts once recording has started. It stops the activity's stream recorder, drops the
     * pending runnable and destroys the engine, so initEngine must run again before the next
     * recording.
     */
    fun recordBtnTouchCancel() {
        if (recordIsRunning) {
            val streamRecorder: SpeechStreamRecorder? = chatActivity.mStreamRecorder
            streamRecorder?.Stop()
            recordHandler?.removeCallbacks(recordRunnable!!)
            recordRunnable = null
            mSpeechEngine?.destroyEngine()
        }
    }

    /**
     * The text-input state is always restored, and the dialog is always dismissed. A running
     * recording gets the directive its log calls finish-talking, its timestamp is noted and the
     * recorder is stopped; otherwise the pending start is cancelled.
     */
    fun recordBtnTouchUp() {
        chatActivity.ivMicKeyboard.setImageResource(R.mipmap.icon_mic)
        chatActivity.tvHoldToSpeak.visibility = View.GONE
        chatActivity.mBinding.edtContent.visibility = View.VISIBLE

        if (recordIsRunning) {

            recordIsRunning = false
            Log.i("SjySpeechEngine", "AsrTouch: Finish")
            mFinishTalkingTimestamp = System.currentTimeMillis()
            Log.i("SjySpeechEngine", "Directive: DIRECTIVE_FINISH_TALKING")
            mSpeechEngine?.sendDirective(1100, "")
            val streamRecorder: SpeechStreamRecorder? = chatActivity.mStreamRecorder
            streamRecorder?.Stop()
        } else {
            Log.i("SjySpeechEngine", "AsrTouch: Cancel")
            recordHandler?.removeCallbacks(recordRunnable!!)
            recordRunnable = null
        }
        voiceMessageDialog.dismiss()
    }

    /**
     * This function will be called back from SpeechEngine, when ASR recognition is completed. It can be used to display the result on the UI.
     * @param data Json-formatted string data.
     * @param isFinal Final packet signs.
     */
    fun speechAsrResult(data: String, isFinal: Boolean) {
        if (isFinal && mFinishTalkingTimestamp > 0) {
            val firstPackageDuration = System.currentTimeMillis() - mFinishTalkingTimestamp
            mFinishTalkingTimestamp = 0
        }
        chatActivity.runOnUiThread {
            try {
                val jsonObject = JSONObject(data)
                if (!jsonObject.has("result")) {
                    return@runOnUiThread
                }
                val resultArray = jsonObject.getJSONArray("result")
                val resultObject = resultArray.getJSONObject(0)
                val resultText = resultObject.getString("text")
                if (resultText.isEmpty()) {
                    return@runOnUiThread
                }

                inputStr.setValue(resultText)
                Log.d("sjyspeechtext", "inputStr.value = text")
                // The settings switch autoMsg sends the final recognised text at once.
                if (isFinal && SPUtils.getParam("autoMsg", false) as Boolean) onClickSend()

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The input is URI-encoded into the path. For example, "a b/c" becomes "a%20b%2Fc", so spaces
     * and slashes cannot alter the route. success is passed to CheckVerifyCallback, which decides
     * whether the send goes ahead.
     */
    private fun checkVerify(success: () -> Unit) {
        // 输入内容作为路径的一部分，需要编码
        val url = "http://api.example/yg-api/base/team/verifyWord/${Uri.encode(inputStr.value!!)}"
        val params: MutableMap<String?, Any?> = HashMap()
        HttpBuiler.getBuilder(url, params)
            .build()
            .execute(CheckVerifyCallback(success, JsonGenericsSerializator()))
    }
}

package com.quarovel.qqlix

import android.Manifest
import android.os.Environment
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import com.bytedance.speech.speechengine.SpeechEngine
import com.hfd.common.util.SPUtils
import com.quarovel.qqlix.model.ChatMsg
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import standin.StandInServer
import java.io.File
import java.time.Duration

/** Voice playback (TTS), voice input (ASR) and autoplay. */
@RunWith(RobolectricTestRunner::class)
class VoiceTest {
    private val title = "控制欲男友"
    private val app get() = RuntimeEnvironment.getApplication()
    private val downloads get() = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!
    private lateinit var server: StandInServer

    @Before
    fun startServer() {
        server = StandInServer().start()
        // MediaInfo(200, 0) makes each clip last 200 ms with no preparation delay, so playback
        // ends after 200 ms of looper time.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(200, 0) }
    }

    @After
    fun stopServer() = server.close()

    @Test
    fun replyVoiceIsFetchedSavedStoredPlayedThenReused() {
        // The row is saved before the chat opens, so the chat lists it as its last item.
        ChatMsg(title, 1, "晚安").save()
        val chat = openChat(title).get()
        val item = chat.mViewModel.mAdapter.data.last()
        chat.child("晚安", R.id.fl_voice).performClick()
        // The test expects playStatus 2 right after the tap, 3 once the clip plays, and 1 once the
        // 200 ms clip has ended.
        assertEquals(2, item.playStatus)
        waitFor { item.playStatus == 3 }
        val saved = File(item.voicePath!!)
        // The clip is saved in the app's external Downloads folder, and its path and duration are
        // written back to the stored row.
        assertEquals(downloads, saved.parentFile)
        assertTrue(saved.length() > 0)
        val row = LitePal.where("content = ?", "晚安").findFirst(ChatMsg::class.java)
        assertEquals(saved.path, row.voicePath)
        assertEquals(item.longVoiceTime, row.voiceTime)

        waitFor { item.playStatus == 1 }
        // A second tap plays the saved file at once, and the server still counts one TTS request,
        // so the clip was not fetched twice.
        chat.child("晚安", R.id.fl_voice).performClick()
        assertEquals(3, item.playStatus)
        assertEquals(1, server.ttsRequests.get())
    }

    @Test
    fun anErrorFrameLeavesNoFile() {
        ChatMsg(title, 1, "(AI生成)").save()
        val chat = openChat(title).get()
        chat.child("(AI生成)", R.id.fl_voice).performClick()
        // Waits for the single request and for translation to end; the extra idle then runs
        // callbacks still queued on the main looper.
        waitFor { server.ttsRequests.get() == 1 && !chat.mViewModel.isTranslating }
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(chat.mViewModel.mAdapter.data.last().voicePath)
        // For this text the test expects no voice path and no file of any kind left in Downloads.
        assertEquals(0, downloads.listFiles()!!.size)
    }

    @Test
    fun autoVoicePlaysAFinishedReply() {
        SPUtils.setParam("autoVoice", true)
        val chat = openChat(title).get()
        chat.send("你好")
        // With autoVoice set before the chat opens, the reply starts playing by itself after one
        // TTS request.
        waitFor { chat.contents().last() == reply("你好") && chat.mViewModel.mAdapter.data.last().playStatus == 3 }
        assertEquals(1, server.ttsRequests.get())
    }

    @Test
    fun holdToTalkPutsTheRecognisedTextInTheInputAndAutoMsgSendsIt() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        SpeechEngine.setHeardText("今天天气不错")
        SPUtils.setParam("autoMsg", true)
        val chat = openChat(title).get()
        chat.mBinding.ivMicKeyboard.performClick()
        assertEquals(View.VISIBLE, chat.tvHoldToSpeak.visibility)
        assertEquals(View.GONE, chat.mBinding.edtContent.visibility)
        chat.tvHoldToSpeak.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(chat.mViewModel.voiceMessageDialog.isShow)

        val hold = chat.mViewModel.voiceMessageDialog.customView!!.findViewById<View>(R.id.iv_hold_record)
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 600, MotionEvent.ACTION_UP, 0f, 0f, 0))
        assertEquals("今天天气不错", chat.mBinding.edtContent.text.toString())
        assertEquals(View.VISIBLE, chat.mBinding.edtContent.visibility)
        waitFor { chat.contents().last() == reply("今天天气不错") }
    }

    @Test
    fun withoutRecordPermissionTheVoiceDialogDoesNotShow() {
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO)
        val chat = openChat(title).get()
        chat.mBinding.ivMicKeyboard.performClick()
        chat.tvHoldToSpeak.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(chat.mViewModel.voiceMessageDialog.isShow)
    }
}

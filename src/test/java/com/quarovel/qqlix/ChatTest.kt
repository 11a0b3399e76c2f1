/*
 * Robolectric tests of ChatActivity against a server started before each test with freeQuota = 1
 * and closed after it. Each test saves ChatMsg rows through LitePal, opens the chat and acts on
 * its views. It then waits for the shown contents and this role's stored rows to reach the
 * expected state.
 */
package com.quarovel.qqlix

import android.app.Activity
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.hfd.common.service.JWebSocketClientService
import com.hfd.common.util.SPUtils
import com.quarovel.qqlix.activity.ChatActivity
import com.quarovel.qqlix.activity.ChatMoreSettingActivity
import com.quarovel.qqlix.adapter.InspirationReplyAdapter
import com.quarovel.qqlix.model.ChatListDataPool
import com.quarovel.qqlix.model.ChatMsg
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.StandInServer

/** The chat screen against the stand-in servers. */
@RunWith(RobolectricTestRunner::class)
class ChatTest {
    private val title = "控制欲男友"
    private lateinit var server: StandInServer

    @Before
    fun startServer() {
        server = StandInServer(freeQuota = 1).start()
    }

    @After
    fun stopServer() = server.close()

    /**
     * Only this role's rows, as type and content pairs, so other roles never affect the checks.
     */
    private fun rows() = LitePal.where("roleName = ?", title).find(ChatMsg::class.java).map { it.type to it.content }

    @Test
    fun chatOpensWithItsCharacterIntroHistoryServiceAndReceiver() {
        ChatMsg(title, 0, "早").save()
        ChatMsg(title, 1, "早安").save()
        // A row of another role must not load into this chat.
        ChatMsg("元气女友", 0, "别的角色").save()
        val chat = openChat(title).get()
        assertEquals(title, chat.mBinding.title.text.toString())
        assertEquals("发送消息给顾衍，由ai回复", chat.mBinding.edtContent.hint.toString())
        // The first shown item is skipped; after it come backgroundPrompt, then the history in
        // saved order.
        assertEquals(listOf(ChatListDataPool.getByTitle(title)!!.backgroundPrompt, "早", "早安"), chat.contents().drop(1))
        // The receiver is registered for the action that
        // replyChunksAreWrittenBackOnlyOntoATypeOneRow broadcasts.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).registeredReceivers.any { it.intentFilter.hasAction("com.dhy.health.chat") })

        val app = RuntimeEnvironment.getApplication()
        // Binding JWebSocketClientService then fails, so the second chat must be destroyed without
        // throwing when no service is bound.
        shadowOf(app).declareComponentUnbindable(ComponentName(app, JWebSocketClientService::class.java))
        openChat(title).destroy()
    }

    @Test
    fun sendAsksToSignInChecksInputAndWordsThenStreamsAndStoresTheReply() {
        val chat = openChat(title, signIn = false).get()
        chat.send("你好")
        // With signIn = false the send first raises a dialog, and confirming it lets the send
        // through.
        ShadowDialog.getLatestDialog().findViewById<View>(com.hfd.common.R.id.tv_enter).performClick()
        waitFor { chat.contents().last() == reply("你好") }
        // waitFor polls because the reply arrives asynchronously; a type 0 row and a type 1 row
        // must both be stored.
        waitFor { rows() == listOf(0 to "你好", 1 to reply("你好")) }
        // A freshly opened chat must end with the same two items, read back from storage.
        assertEquals(listOf("你好", reply("你好")), openChat(title).get().contents().takeLast(2))

        val dialogs = ShadowDialog.getShownDialogs().size
        chat.send("")
        assertEquals("主题不能为空", ShadowToast.getTextOfLatestToast())
        chat.send("去赌博吗")
        waitFor { ShadowToast.getTextOfLatestToast() == "内容包含敏感词：赌博" }
        assertFalse("去赌博吗" in chat.contents())
        // Neither rejected input raises a dialog, and the flagged text is never shown.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun pastTheFreeQuotaWatchVideoResendsTheLastInput() {
        val chat = openChat(title).get()
        chat.send("一")
        waitFor { chat.contents().last() == reply("一") }
        chat.send("二")
        waitFor { chat.contents().last() == reply("二") }
        // The second input must be shown only once.
        assertEquals(1, chat.contents().count { it == "二" })
    }

    @Test
    fun replyChunksAreWrittenBackOnlyOntoATypeOneRow() {
        val chat = openChat(title).get()
        ChatMsg(title, 0, "用户的话").save()
        // The last stored row is type 0, so the chunk joins the shown reply but no row is written.
        chat.sendBroadcast(Intent("com.dhy.health.chat").setPackage(chat.packageName).putExtra("message", "{\"sendMessage\":\"嗯\"}"))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(chat.contents().last().endsWith("嗯"))
        assertEquals(listOf(0 to "用户的话"), rows())
    }

    @Test
    fun copyRefreshAndDeleteActOnTheTappedItem() {
        // The same text under another role checks that delete touches only this role's rows.
        ChatMsg("元气女友", 1, "在的").save()
        ChatMsg(title, 0, "在吗").save()
        ChatMsg(title, 1, "在的").save()
        val chat = openChat(title).get()

        chat.child("在的", R.id.copy).performClick()
        assertEquals("在的", chat.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)

        chat.child("在吗", R.id.refresh).performClick()
        waitFor { chat.contents().takeLast(2) == listOf("在吗", reply("在吗")) }

        chat.child("在吗", R.id.delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(com.hfd.common.R.id.tv_cancle).performClick()
        // Cancelling keeps both copies, the original and the one refresh resent, on screen and in
        // storage.
        assertEquals(2, chat.contents().count { it == "在吗" })
        assertEquals(2, rows().count { it == 0 to "在吗" })

        chat.child("在的", R.id.delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(com.hfd.common.R.id.tv_enter).performClick()
        assertFalse("在的" in chat.contents())
        assertFalse(1 to "在的" in rows())
        assertEquals(1, LitePal.where("roleName = ?", "元气女友").find(ChatMsg::class.java).size)
    }

    @Test
    fun quickReplyPanelSendsThePickedSentenceAndResetClearsTheRole() {
        ChatMsg("元气女友", 0, "别的角色").save()
        val chat = openChat(title).get()
        chat.mBinding.ivReplyIcon.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The panel opens, closes once a sentence is picked, and the pick is sent like typed text.
        assertEquals(View.VISIBLE, chat.llInspiration.visibility)
        val sentence = (chat.mBinding.rvReply.adapter as InspirationReplyAdapter).data[0]
        chat.mBinding.rvReply.getChildAt(0).performClick()
        assertEquals(View.GONE, chat.llInspiration.visibility)
        waitFor { chat.contents().last() == reply(sentence) }

        chat.mBinding.ivResetIcon.performClick()
        assertEquals(View.VISIBLE, chat.llBottomDialog.visibility)
        chat.llReset.performClick()
        assertEquals(View.GONE, chat.llBottomDialog.visibility)
        // Reset removes every row of this role, keeps the other role's row and leaves two shown
        // items.
        assertEquals(listOf<Pair<Int, String>>(), rows())
        assertEquals(1, LitePal.findAll(ChatMsg::class.java).size)
        assertEquals(2, chat.contents().size)
    }

    @Test
    fun settingsSwitchesPersistAndMoreSettingsRefreshesTheDialog() {
        val chat = openChat(title).get()
        chat.mBinding.ivSettings.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The same custom view is checked again after the result, so the open dialog must refresh
        // in place.
        val view = chat.mViewModel.customDialog.customView!!
        view.findViewById<SwitchMaterial>(R.id.sm_auto_send_message).performClick()
        view.findViewById<SwitchMaterial>(R.id.sm_auto_voice_play).performClick()
        assertEquals(true, SPUtils.getParam("autoMsg", false))
        assertEquals(true, SPUtils.getParam("autoVoice", false))

        view.findViewById<View>(R.id.ll_to_more_settings).performClick()
        // The test builds the screen from the requested intent and hands its RESULT_OK back to the
        // chat itself.
        val request = shadowOf(chat).nextStartedActivityForResult
        val more = Robolectric.buildActivity(ChatMoreSettingActivity::class.java, request.intent).setup().get()
        more.findViewById<EditText>(R.id.et_nickname).setText("阿衍")
        more.findViewById<View>(R.id.tv_save).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(more).resultCode)
        shadowOf(chat).receiveResult(request.intent, Activity.RESULT_OK, null)
        assertEquals("阿衍", view.findViewById<TextView>(R.id.tv_nickname_show).text.toString())
    }
}

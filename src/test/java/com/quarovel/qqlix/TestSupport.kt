package com.quarovel.qqlix

import android.content.Intent
import android.os.Looper
import android.view.View
import com.google.gson.Gson
import com.hfd.common.login.SignIn
import com.hfd.common.service.JWebSocketClientService
import com.quarovel.qqlix.activity.ChatActivity
import com.quarovel.qqlix.model.ChatListDataPool
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Runs the main looper, with its clock, until cond holds. */
fun waitFor(timeoutMs: Long = 10000, cond: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!cond()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(10)
    }
}

/** Registers the chat socket service, signs in and opens the chat with the character titled so. */
fun openChat(title: String, signIn: Boolean = true): ActivityController<ChatActivity> {
    val app = RuntimeEnvironment.getApplication()
    val service = ManifestServices.registerAll().filterIsInstance<JWebSocketClientService>().single()
    waitFor { service.client.isOpen }
    if (signIn) SignIn.signIn(app) {}
    val intent = Intent(app, ChatActivity::class.java).putExtra("DATA", Gson().toJson(ChatListDataPool.getByTitle(title)))
    return Robolectric.buildActivity(ChatActivity::class.java, intent).setup().also { shadowOf(Looper.getMainLooper()).idle() }
}

/** The stand-in chat server's reply to text. */
fun reply(text: String) = "我听到你说「$text」，一共${text.length}个字，再多和我聊聊吧。"

fun ChatActivity.contents() = mViewModel.mAdapter.data.map { it.content }

/** The child view id of the last bubble holding content, scrolled into view. */
fun ChatActivity.child(content: String, id: Int): View {
    val position = contents().lastIndexOf(content)
    mBinding.rvList.scrollToPosition(position)
    shadowOf(Looper.getMainLooper()).idle()
    return mBinding.rvList.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(id)
}

/** Types text into the chat's input and taps send. */
fun ChatActivity.send(text: String) {
    mBinding.edtContent.setText(text)
    mBinding.ivSend.performClick()
}

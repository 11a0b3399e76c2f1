/*
 * Robolectric tests that drive MainActivity and ChatListActivity through real clicks. Each test
 * starts a screen and idles the main looper so that posted work runs. It then checks views,
 * toasts, dialogs, logged ad requests and the next started intent. Started chats are checked by
 * decoding their DATA extra back into ChatListData.
 */
package com.quarovel.qqlix

import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.hfd.common.CApplication
import com.quarovel.qqlix.activity.ChatActivity
import com.quarovel.qqlix.activity.ChatListActivity
import com.quarovel.qqlix.activity.MainActivity
import com.quarovel.qqlix.fragment.MessageFragment
import com.quarovel.qqlix.fragment.NewChatListFragment
import com.quarovel.qqlix.model.ChatListData
import com.quarovel.qqlix.model.ChatMsg
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** Start, tabs, home pager and the list screen. */
@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * setup runs create, start and resume; idling afterwards lets work posted during those steps
     * finish before any assertion.
     */
    private fun startMain() = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        .also { shadowOf(Looper.getMainLooper()).idle() }

    /**
     * Tab i is the i-th child of the navigation container, and its child 1 is the label TextView.
     */
    private fun MainActivity.tab(i: Int): ViewGroup =
        findViewById<ViewGroup>(com.next.easynavigation.R.id.rl_container).getChildAt(i) as ViewGroup

    /**
     * Pops the next started intent and fails unless it targets ChatActivity. Because the intent is
     * popped, each start can be checked only once.
     */
    private fun startedChat(activity: android.app.Activity): ChatListData {
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, next.component!!.className)
        return Gson().fromJson(next.getStringExtra("DATA"), ChatListData::class.java)
    }

    @Test
    fun startShowsHomeWithFourTabsTestChannelDialogAndExitTips() {
        // Set before startMain so that the dialog below appears; otherChannelShowsNoDialog leaves
        // it unset and expects no dialog.
        CApplication.getInstance().channel = "test"
        val main = startMain()
        assertEquals(listOf("首页", "FM", "消息", "我的"), (0..3).map { (main.tab(it).getChildAt(1) as TextView).text.toString() })
        // single fails unless exactly one fragment is visible.
        assertTrue(main.supportFragmentManager.fragments.single { it.isVisible } is NewChatListFragment)

        val dialog = ShadowDialog.getLatestDialog()
        val shown = dialog.findViewById<TextView>(com.hfd.common.R.id.tv_dialog_content).text.toString()
        assertTrue(shown.startsWith("oaid:"))
        dialog.findViewById<View>(com.hfd.common.R.id.tv_enter).performClick()
        // Confirming must copy exactly the shown text.
        assertEquals(shown, app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        assertEquals("已复制", ShadowToast.getTextOfLatestToast())

        // The first back press only warns; the second finishes the activity.
        main.onBackPressed()
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun otherChannelShowsNoDialog() {
        startMain()
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun tabsSwitchFragmentsRecolourAndRefreshTheMessageList() {
        val main = startMain()
        val bar = main.findViewById<View>(com.next.easynavigation.R.id.rl_container)
        main.tab(2).performClick()
        // Idle so the fragment transaction commits before the visible fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val messages = main.supportFragmentManager.fragments.single { it.isVisible } as MessageFragment
        assertEquals(Color.BLACK, (bar.background as ColorDrawable).color)
        // Opening the message tab must log at least one InterstitialAdUtil request.
        assertTrue(ShadowLog.getLogsForTag("InterstitialAdUtil").isNotEmpty())

        main.tab(0).performClick()
        assertEquals(Color.WHITE, (bar.background as ColorDrawable).color)
        assertFalse(messages.isVisible)

        // The row is saved while the tab is hidden, so an itemCount of 1 proves that reselecting
        // the tab reloads the list.
        ChatMsg("控制欲男友", 1, "在呢").save()
        main.tab(2).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val list = messages.requireView().findViewById<RecyclerView>(R.id.rv_message)
        assertEquals(1, list.adapter!!.itemCount)
        list.getChildAt(0).performClick()
        assertEquals("控制欲男友", startedChat(main).title)
    }

    @Test
    fun homeSwitchesGenderStartsTheCurrentChatAndOpensTheList() {
        val main = startMain()
        val pager = main.findViewById<ViewPager>(R.id.vp)
        // Reads only the pager pages that are currently attached.
        fun pageImages() = (0 until pager.childCount).map { shadowOf((pager.getChildAt(it) as ImageView).drawable).createdFromResId }
        assertTrue(R.mipmap.vp_character_boy_1 in pageImages())

        main.findViewById<View>(R.id.iv_girlfriend_radio).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(R.mipmap.vp_character_girl_1 in pageImages())
        assertFalse(R.mipmap.vp_character_boy_1 in pageImages())

        pager.currentItem = 2
        main.findViewById<View>(R.id.iv_start_chat).performClick()
        assertEquals("撒娇女友", startedChat(main).title)

        // Turning the teenager switch on must block the next chat start with a toast, and no
        // activity may start.
        main.tab(3).performClick()
        main.findViewById<View>(R.id.sm_teenager).performClick()
        main.tab(0).performClick()
        main.findViewById<View>(R.id.iv_start_chat).performClick()
        assertEquals("未成年人禁止使用", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(main).nextStartedActivity)

        main.findViewById<View>(R.id.iv_to_chat_list).performClick()
        val list = shadowOf(main).nextStartedActivity
        assertEquals(ChatListActivity::class.java.name, list.component!!.className)
        // After the switch to girlfriend the extra is 0; the list test shows that 0 gives
        // girlfriend icons.
        assertEquals(0, list.getIntExtra("gender", -1))
    }

    @Test
    fun listScreenShowsFourteenIconsOfTheGenderAndOpensTheTappedChat() {
        val controller = Robolectric.buildActivity(ChatListActivity::class.java, Intent().putExtra("gender", 0)).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val screen = controller.get()
        val rv = screen.findViewById<RecyclerView>(R.id.rv)
        assertEquals(14, rv.adapter!!.itemCount)
        assertEquals(R.mipmap.list_girlfriend_icon_1, shadowOf((rv.getChildAt(0) as ImageView).drawable).createdFromResId)

        rv.getChildAt(1).performClick()
        assertEquals("学霸女友", startedChat(screen).title)

        screen.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun comingBackFromTheBackgroundAsksOnceForTheHotStartSplashAd() {
        fun asked() = ShadowLog.getLogsForTag("SplashAdUtil").map { it.msg }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // sdkOpen is still unset, so a background round trip asks for nothing.
        main.pause().stop().restart().resume()
        assertEquals(emptyList<String>(), asked())

        // With both values set, one round trip must log exactly one request that names that ad.
        CApplication.getInstance().sdkOpen = true
        CApplication.getInstance().shownAds.add("热启动开屏1")
        main.pause().stop().restart().resume()
        assertEquals(1, asked().size)
        assertTrue(asked().single().contains("热启动开屏1"))

        // The list screen resumes before main stops and stops only after main resumes, as in a
        // real screen switch. That return must not log a second request.
        main.get().findViewById<View>(R.id.iv_to_chat_list).performClick()
        main.pause()
        val list = Robolectric.buildActivity(ChatListActivity::class.java, shadowOf(main.get()).nextStartedActivity).setup()
        main.stop()
        list.pause()
        main.restart().resume()
        list.stop().destroy()
        assertEquals(1, asked().size)
    }
}

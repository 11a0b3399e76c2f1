package com.quarovel.qqlix

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.hfd.common.CApplication
import com.hfd.common.activity.VipActivity
import com.hfd.common.dialog.PublicProgressDialog
import com.hfd.common.dialog.RewardDialog
import com.quarovel.qqlix.activity.ChatActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import standin.StandInServer

/** Reward dialog, VIP, promote entry and interstitials. */
@RunWith(RobolectricTestRunner::class)
class RewardTest {
    private val title = "控制欲男友"
    private lateinit var server: StandInServer

    @After
    fun stopServer() = server.close()

    /**
     * Sends text, then runs the looper until the newest dialog is a RewardDialog that is showing;
     * the cast on return depends on that wait having succeeded.
     */
    private fun rewardDialog(chat: ChatActivity, text: String): RewardDialog {
        chat.send(text)
        waitFor { (ShadowDialog.getLatestDialog() as? RewardDialog)?.isShowing == true }
        return ShadowDialog.getLatestDialog() as RewardDialog
    }

    @Test
    fun quotaTextWithTheAdSwitchOnOffersAnUnpaidVipOrAVideoThatDoesNotFill() {
        server = StandInServer(freeQuota = 0).start()
        CApplication.getInstance().sdkOpen = true
        CApplication.getInstance().shownAds.add("激励视频")
        val chat = openChat(title).get()

        rewardDialog(chat, "在吗").findViewById<View>(com.hfd.common.R.id.tv_enter).performClick()
        // Robolectric only records the started intent, so the VIP page is built separately below.
        assertEquals(VipActivity::class.java.name, shadowOf(chat).nextStartedActivity.component!!.className)
        val vip = Robolectric.buildActivity(VipActivity::class.java).setup().get()
        ((vip.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(1)).performClick()
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast())
        assertFalse(CApplication.getInstance().isVip)

        rewardDialog(chat, "还在吗").findViewById<View>(com.hfd.common.R.id.tv_cancle).performClick()
        val progress = ShadowDialog.getLatestDialog() as PublicProgressDialog
        waitFor { !progress.isShowing }
        assertEquals("暂无视频，请稍后再试", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun promoteSettingsShowOrHideTheEntryAndLoadThePage() {
        server = StandInServer().start()
        val controller = openChat(title)
        val chat = controller.get()
        waitFor { chat.mBinding.ivStartWeb.visibility == View.VISIBLE && chat.mBinding.ivStartWeb.drawable != null }
        controller.pause().resume()
        // After a pause and resume, the web view has loaded the promote page on the host named by
        // the qqlix.host system property.
        assertTrue(shadowOf(chat.mBinding.webView).lastLoadedUrl.startsWith("http://${System.getProperty("qqlix.host")}/yg-api/promote/page?"))

        server.promote.setProperty("entranceSwitch", "0")
        chat.mViewModel.update()
        waitFor { chat.mBinding.ivStartWeb.visibility == View.GONE }
    }

    @Test
    fun returningFromASecondLevelPageAsksForOneInterstitial() {
        server = StandInServer().start()
        val controller = openChat(title)
        val chat = controller.get()
        fun asked() = ShadowLog.getLogsForTag("InterstitialAdUtil").size
        val before = asked()
        chat.mBinding.ivSettings.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        chat.mViewModel.customDialog.customView!!.findViewById<View>(R.id.ll_to_more_settings).performClick()
        // The first resume after the second-level page asks for one interstitial; the second
        // resume, with no page visited in between, asks for none.
        controller.pause().resume()
        assertEquals(before + 1, asked())
        controller.pause().resume()
        assertEquals(before + 1, asked())
    }
}

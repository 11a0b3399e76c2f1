/*
 * Shows a list of fourteen character portraits and opens the chat character tapped by the user.
 * setData reads the "gender" extra, requests an interstitial ad, and builds the list through
 * initRv. initRv chooses the image set and sets bog, which the click listener later reads to turn
 * a tapped position into a title. The title is looked up in ChatListDataPool, and a found entry is
 * passed to the view model's jump. The three ad overrides all use the same "热启动开屏1" key.
 */
package com.quarovel.qqlix.activity

import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hfd.common.CApplication
import com.quarovel.qqlix.R
import com.quarovel.qqlix.adapter.ChatListNewAdapter
import com.quarovel.qqlix.databinding.ActivityChatListBinding
import com.quarovel.qqlix.jy.AdJyUtils
import com.quarovel.qqlix.jy.base.BaseMvvMActivity
import com.quarovel.qqlix.model.ChatListDataPool
import com.quarovel.qqlix.vm.ChatListVM

class ChatListActivity : BaseMvvMActivity<ActivityChatListBinding, ChatListVM>() {

    /**
     * Created lazily and scoped to this activity; getMViewModel hands this instance to the base
     * class.
     */
    private val viewModel: ChatListVM by viewModels()


    override fun getMViewModel(): ChatListVM {
        return viewModel
    }

    override fun setLayout() = R.layout.activity_chat_list

    override fun setView() {
        mBinding.vm = mViewModel
        // Gives the view model a reference back to this activity.
        mViewModel.chatListActivity = this

    }

    /**
     * Read from the intent in setData, and 0 when the extra is missing.
     */
    var gender = 0
    /**
     * Tells the click listener which titles to use: 0 for the boyfriend list, 1 for the girlfriend
     * list. It is set in initRv, before the user can tap an item.
     */
    var bog = 0

    override fun setData() {
        gender = intent.getIntExtra("gender", 0)
        // The same request is made in onResume, so the interstitial is asked for again each time
        // the screen comes back to the foreground.
        AdJyUtils.showInsert(this, "插屏")
        initRv()
    }

    // 男生对应的图片资源ID列表
    private val boyfriendImageResIds = listOf(
        R.mipmap.list_boyfriend_icon_1,
        R.mipmap.list_boyfriend_icon_2,
        R.mipmap.list_boyfriend_icon_3,
        R.mipmap.list_boyfriend_icon_4,
        R.mipmap.list_boyfriend_icon_5,
        R.mipmap.list_boyfriend_icon_6,
        R.mipmap.list_boyfriend_icon_7,
        R.mipmap.list_boyfriend_icon_8,
        R.mipmap.list_boyfriend_icon_9,
        R.mipmap.list_boyfriend_icon_10,
        R.mipmap.list_boyfriend_icon_11,
        R.mipmap.list_boyfriend_icon_12,
        R.mipmap.list_boyfriend_icon_13,
        R.mipmap.list_boyfriend_icon_14
    )

    // 女生对应的图片资源ID列表
    private val girlfriendImageResIds = listOf(
        R.mipmap.list_girlfriend_icon_1,
        R.mipmap.list_girlfriend_icon_2,
        R.mipmap.list_girlfriend_icon_3,
        R.mipmap.list_girlfriend_icon_4,
        R.mipmap.list_girlfriend_icon_5,
        R.mipmap.list_girlfriend_icon_6,
        R.mipmap.list_girlfriend_icon_7,
        R.mipmap.list_girlfriend_icon_8,
        R.mipmap.list_girlfriend_icon_9,
        R.mipmap.list_girlfriend_icon_10,
        R.mipmap.list_girlfriend_icon_11,
        R.mipmap.list_girlfriend_icon_12,
        R.mipmap.list_girlfriend_icon_13,
        R.mipmap.list_girlfriend_icon_14
    )

    override fun setClick() {
        (fvbi(R.id.iv_back) as ImageView).setOnClickListener {
            finish()
        }
    }

    override fun getPlacementId(): String {
        // Uses the same key as getScenarioId and isShowAd, so all three values describe one ad
        // placement.
        return CApplication.getInstance().getPlacementId("热启动开屏1")
    }

    override fun getScenarioId(): String {
        return CApplication.getInstance().getSceneId("热启动开屏1")
    }

    override fun isShowAd(): Boolean {
        return CApplication.getInstance().isShowAd("热启动开屏1")
    }

    override fun onResume() {
        super.onResume()
        AdJyUtils.showInsert(this, "插屏")
    }

    private fun initCharacterList(imageResIds: List<Int>) {
        mBinding.rv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        // Item positions 0 to 13 follow the order of imageResIds, which matches the fourteen
        // titles in the when below.
        val adapter = ChatListNewAdapter(imageResIds)
        // 根据点击位置和当前列表类型（bog == 0 为男友列表）打开对应角色
        adapter.setOnItemClickListener { position ->
            when (position) {
                // For example, with bog 1 a tap on position 2 builds the title "撒娇女友". If
                // getByTitle returns null for a title, the tap does nothing. Positions outside 0
                // to 13 also do nothing.
                0 -> {
                    val title = if (bog == 0) "控制欲男友" else "元气女友"
                    ChatListDataPool.getByTitle(title)?.let { mViewModel.jump(it) }
                }

                1 -> {
                    val title = if (bog == 0) "忠诚男友" else "学霸女友"
                    ChatListDataPool.getByTitle(title)?.let { mViewModel.jump(it) }
                }

                2 -> {
                    val title = if (bog == 0) "运动男友" else "撒娇女友"
                    ChatListDataPool.getByTitle(title)?.let { mViewModel.jump(it) }
                }

                3 -> {
                    val title = if (bog == 0) "霸道男友" else "御姐女友"
                    ChatListDataPool.getByTitle(title)?.let { mViewModel.jump(it) }
                }

                4 -> {
                    val title = if (bog == 0) "温柔男友" else "文艺女友"
                    ChatListDataPool.getByTitle(title)?.let { mViewModel.jump(it) }
                }

                5 -> {
                    val title = if (bog == 0) "傲娇男友" else "可爱女友"
                    ChatListDataPool.getByTitle(title)?.let { mViewModel.jump(it) }
                }

                6 -> {
                    val title = if (bog == 0) "幽默男友" else "高冷女友"
                    ChatListDataPool.getByTitle(title)?.let { mViewModel.jump(it) }
                }

                7 -> {
                    val title = if (bog == 0) "高冷男友" else "甜美女友"
                    ChatListDataPool.getByTitle(title)?.let { mViewModel.jump(it) }
                }

                8 -> {
                    val title = if (bog == 0) "贴心男友" else "知性女友"
                    ChatListDataPool.getByTitle(title)?.let { mViewModel.jump(it) }
                }

                9 -> {
                    val title = if (bog == 0) "学霸男友" else "活泼女友"
                    ChatListDataPool.getByTitle(title)?.let { mViewModel.jump(it) }
                }

                10 -> {
                    val title = if (bog == 0) "冰山男友" else "千金女友"
                    ChatListDataPool.getByTitle(title)?.let { mViewModel.jump(it) }
                }

                11 -> {
                    val title = if (bog == 0) "奶狗男友" else "猫系女友"
                    ChatListDataPool.getByTitle(title)?.let { mViewModel.jump(it) }
                }

                12 -> {
                    val title = if (bog == 0) "腹黑男友" else "腼腆女友"
                    ChatListDataPool.getByTitle(title)?.let { mViewModel.jump(it) }
                }

                13 -> {
                    val title = if (bog == 0) "稳重男友" else "运动女友"
                    ChatListDataPool.getByTitle(title)?.let { mViewModel.jump(it) }
                }
            }
        }

        mBinding.rv.adapter = adapter
        // Tells the RecyclerView that changes to its items do not change its own size. Setting
        // itemAnimator to null turns off the default change animations.
        mBinding.rv.setHasFixedSize(true)
        mBinding.rv.itemAnimator = null
    }

    private fun initRv() {
        // 动画初始化
        mViewModel.mAdapter.animationEnable = true
        mViewModel.mAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInLeft)

        // The list shows the opposite gender to the extra. Gender 0 shows the girlfriend images
        // and sets bog to 1. Any other value, for example 1, shows the boyfriend images and sets
        // bog to 0. Both branches set the same title text.
        if (gender == 0) {
            initCharacterList(girlfriendImageResIds)
            (fvbi(R.id.tv_title) as TextView).text = "更多推荐"
            bog = 1
        } else {
            initCharacterList(boyfriendImageResIds)
            (fvbi(R.id.tv_title) as TextView).text = "更多推荐"
            bog = 0
        }

    }
}

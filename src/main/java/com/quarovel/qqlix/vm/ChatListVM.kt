/*
 * Holds the list screen's adapter, which is created lazily with an empty list, and opens
 * ChatActivity for a chosen ChatListData from the stored screen.
 */
package com.quarovel.qqlix.vm

import android.app.Application
import com.quarovel.qqlix.activity.ChatActivity
import com.quarovel.qqlix.activity.ChatListActivity
import com.quarovel.qqlix.adapter.ChatListNewAdapter
import com.quarovel.qqlix.jy.base.BaseViewModel
import com.quarovel.qqlix.model.ChatListData

class ChatListVM(application: Application) : BaseViewModel(application) {
    /**
     * Must be assigned before jump runs, or lateinit throws.
     */
    lateinit var chatListActivity: ChatListActivity

    val mAdapter by lazy { ChatListNewAdapter(emptyList()) }

    /** Opens the chat with this character. */
    fun jump(data: ChatListData) {
        ChatActivity.start(chatListActivity, data)
    }
}

/*
 * Shows one row per role name that has stored ChatMsg rows. refreshList loads every row through
 * LitePal, keeps the last row of each role and sorts those newest first. A tap looks the role up
 * in ChatListDataPool and opens ChatActivity.
 */
package com.quarovel.qqlix.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hfd.common.base.BaseFragment
import com.quarovel.qqlix.R
import com.quarovel.qqlix.activity.ChatActivity
import com.quarovel.qqlix.model.ChatListDataPool
import com.quarovel.qqlix.model.ChatMsg
import org.litepal.LitePal

/** The message tab: each role with stored messages and its latest one; a tap reopens that chat. */
class MessageFragment : BaseFragment() {
    private val adapter = object : BaseQuickAdapter<ChatMsg, BaseViewHolder>(R.layout.item_message) {
        override fun convert(holder: BaseViewHolder, item: ChatMsg) {
            holder.setText(R.id.tv_title, item.roleName).setText(R.id.tv_content, item.content)
        }
    }

    override fun setLayout() = R.layout.fragment_message

    override fun initView() {
        val rv: RecyclerView = fvbi(R.id.rv_message)
        rv.layoutManager = LinearLayoutManager(mContext)
        rv.adapter = adapter
    }

    override fun initData() {
        refreshList()
    }

    override fun initClick() {
        adapter.setOnItemClickListener { _, _, position ->
            ChatListDataPool.getByTitle(adapter.data[position].roleName)?.let { ChatActivity.start(requireActivity(), it) }
        }
    }

    fun refreshList() {
        // groupBy keeps the order findAll returned, so last() is the final row of each role; for
        // rows A1, B2, A3 it keeps A3 and B2.
        val latest = LitePal.findAll(ChatMsg::class.java).groupBy { it.roleName }.values.map { it.last() }
        // Sorting by baseObjId descending puts A3 before B2.
        adapter.setList(latest.sortedByDescending { it.baseObjId })
    }
}

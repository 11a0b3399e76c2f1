/*
 * Shows a list of drawable resource ids as pictures. A tap is passed on as the position only.
 */
package com.quarovel.qqlix.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarovel.qqlix.R

/** The list screen's character pictures; a tap reports the position. */
class ChatListNewAdapter(images: List<Int>) :
    BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_chat_list_new, images.toMutableList()) {

    override fun convert(holder: BaseViewHolder, item: Int) {
        holder.setImageResource(R.id.iv_icon, item)
    }

    /**
     * Wraps the library's three-argument click listener and drops the adapter and view arguments.
     */
    fun setOnItemClickListener(listener: (Int) -> Unit) {
        setOnItemClickListener { _, _, position -> listener(position) }
    }
}

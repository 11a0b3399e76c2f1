/*
 * Shows each quick-reply sentence in its own row. The list is copied into a new mutable list.
 */
package com.quarovel.qqlix.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarovel.qqlix.R

/** Quick reply sentences of the inspiration panel. */
class InspirationReplyAdapter(sentences: List<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_inspiration_reply, sentences.toMutableList()) {

    /**
     * The sentence is the row's only text.
     */
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_reply, item)
    }
}

package com.hfd.common.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hfd.common.R
import com.hfd.common.model.AIData

/**
 * Chat bubbles: type 0 the user's, type 1 the AI's. Items the chat creates (user messages, AI
 * replies) are reported to the create listener; default items and added history are not.
 */
class AiAdapter(data: MutableList<AIData>) : BaseMultiItemQuickAdapter<AIData, BaseViewHolder>(data) {
    private var onAiDataUpdate: ((Int) -> Unit)? = null
    private var onDataCreate: ((AIData) -> Unit)? = null

    init {
        addItemType(0, R.layout.item_chat_user)
        addItemType(1, R.layout.item_chat_ai)
    }

    override fun convert(holder: BaseViewHolder, item: AIData) {
        holder.setText(R.id.tv_content, item.content)
        if (item.type == 1) {
            holder.setText(
                R.id.tv_voice, when (item.playStatus) {
                    2 -> "加载中"
                    3 -> "播放中"
                    else -> if (item.longVoiceTime > 0) "${item.longVoiceTime}''" else "播放"
                }
            )
        }
    }

    fun setOnAiDataUpdateListener(listener: (Int) -> Unit) {
        onAiDataUpdate = listener
    }

    fun setOnDataCreateListener(listener: (AIData) -> Unit) {
        onDataCreate = listener
    }

    fun setDefaultData() {
        addData(AIData().apply { type = 1; content = "以下内容由AI生成，仅供娱乐" })
    }

    /** The role's intro, shown after the default items. */
    fun setSecondDefaultData(jianjie: String) {
        addData(AIData().apply { type = 1; content = jianjie })
    }

    fun createUserData(content: String?) {
        create(AIData().apply { type = 0; this.content = content ?: "" })
    }

    fun createAiData() {
        create(AIData().apply { type = 1 })
    }

    /** Appends a streamed chunk to the last AI item, starting one when the last item is not AI. */
    fun setAiData(chunk: String) {
        val last = data.lastOrNull()
        if (last?.type == 1) {
            last.content += chunk
            notifyItemChanged(data.size - 1)
        } else {
            create(AIData().apply { type = 1; content = chunk })
        }
        onAiDataUpdate?.invoke(data.size - 1)
    }

    fun setPlayStatus(position: Int, status: Int) {
        data[position].playStatus = status
        notifyItemChanged(position)
    }

    private fun create(item: AIData) {
        addData(item)
        onDataCreate?.invoke(item)
    }
}

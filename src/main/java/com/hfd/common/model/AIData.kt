package com.hfd.common.model

import com.chad.library.adapter.base.entity.MultiItemEntity

/** One chat bubble: type 0 is the user's, type 1 the AI's; playStatus 1 idle, 2 loading, 3 playing. */
class AIData : MultiItemEntity {
    var type = 0
    var content = ""
    var voicePath: String? = null
    var longVoiceTime = 0
    var playStatus = 1

    override val itemType: Int
        get() = type
}

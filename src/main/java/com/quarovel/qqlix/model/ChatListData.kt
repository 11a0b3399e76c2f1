package com.quarovel.qqlix.model

/** One character of the home pager and the list screen; travels to the chat as Gson "DATA". */
data class ChatListData(
    val title: String,
    val avatarUrl: String,
    val description: String,
    val countText: String,
    val childTagType: Int,
    val backgroundPrompt: String,
    val gender: Int,
    val audience: String,
    val voiceName: String
) {
    /** The names the chat screen reads: its picture set, 0 male, its intro and its TTS speaker. */
    val which get() = childTagType
    val bog get() = gender
    val jianjie get() = backgroundPrompt
    val voiceType get() = audience
}

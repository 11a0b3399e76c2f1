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
    val voiceType: String,
    val voiceName: String
)

package com.quarovel.qqlix.model

import org.litepal.crud.LitePalSupport

/** A stored chat bubble of one role: type 0 the user's, type 1 the AI's, with its saved voice. */
class ChatMsg() : LitePalSupport() {
    var roleName: String = ""
    var type: Int = 0
    var content: String = ""
    var voicePath: String? = null
    var voiceTime: Int = 0

    constructor(roleName: String, type: Int, content: String) : this() {
        this.roleName = roleName
        this.type = type
        this.content = content
    }
}

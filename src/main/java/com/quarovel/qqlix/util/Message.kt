package com.quarovel.qqlix.util

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.nio.ByteBuffer

/**
 * One binary frame of the TTS socket: a 4-byte header (version and header size, message type and
 * flags, serialization and compression, reserved), then the event and its session id when the
 * event flag is set, the sequence when a sequence flag is set, the error code for an error, and
 * the payload with its length. All numbers are big-endian 32-bit.
 */
class Message(val type: SpeechWebSocketClient.MsgType, val event: EventType? = null) {
    var sessionId: String = ""
    var errorCode = 0
    var payload: ByteArray = ByteArray(0)

    enum class EventType(val value: Int) {
        SESSION_FINISHED(152),
        TTS_SENTENCE_END(351),
        TTS_RESPONSE(352)
    }

    fun marshal(): ByteArray {
        val out = ByteArrayOutputStream()
        DataOutputStream(out).apply {
            writeByte(0x11)
            writeByte(type.value shl 4 or (if (event != null) FLAG_EVENT else 0))
            writeByte(0x10)
            writeByte(0)
            if (event != null) {
                writeInt(event.value)
                val id = sessionId.toByteArray()
                writeInt(id.size)
                write(id)
            }
            if (type == SpeechWebSocketClient.MsgType.ERROR) writeInt(errorCode)
            writeInt(payload.size)
            write(payload)
        }
        return out.toByteArray()
    }

    companion object {
        private const val FLAG_EVENT = 0b0100

        fun unmarshal(bytes: ByteArray): Message {
            val buf = ByteBuffer.wrap(bytes)
            val headerSize = (buf.get().toInt() and 0x0f) * 4
            val typeAndFlags = buf.get().toInt() and 0xff
            buf.position(headerSize)
            val flags = typeAndFlags and 0x0f
            val type = SpeechWebSocketClient.MsgType.values().first { it.value == typeAndFlags shr 4 }
            if (flags and 0b0011 != 0) buf.int
            var sessionId = ""
            val event = if (flags and FLAG_EVENT != 0) {
                val code = buf.int
                sessionId = String(ByteArray(buf.int).also { buf.get(it) })
                EventType.values().firstOrNull { it.value == code }
            } else null
            return Message(type, event).apply {
                this.sessionId = sessionId
                if (type == SpeechWebSocketClient.MsgType.ERROR) errorCode = buf.int
                payload = ByteArray(buf.int).also { buf.get(it) }
            }
        }
    }
}

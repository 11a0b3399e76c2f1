package com.quarovel.qqlix.util

import com.hfd.common.net.HttpBuiler
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake
import java.net.URI
import java.nio.ByteBuffer
import java.util.concurrent.LinkedBlockingQueue

/**
 * Client side of the TTS socket: sends the full request as one frame and hands the server's
 * frames out one by one. A closed or failed socket comes out as an ERROR frame.
 */
class SpeechWebSocketClient(uri: URI, headers: Map<String, String>) :
    WebSocketClient(URI.create(HttpBuiler.resolve(uri.toString())), headers) {

    enum class MsgType(val value: Int) {
        FULL_CLIENT_REQUEST(0b0001),
        FULL_SERVER_RESPONSE(0b1001),
        AUDIO_ONLY_SERVER(0b1011),
        ERROR(0b1111)
    }

    private val frames = LinkedBlockingQueue<Message>()

    fun sendFullClientMessage(payload: ByteArray) {
        send(Message(MsgType.FULL_CLIENT_REQUEST).also { it.payload = payload }.marshal())
    }

    /** Blocks until the next frame arrives. */
    fun receiveMessage(): Message = frames.take()

    override fun onMessage(bytes: ByteBuffer) {
        frames.put(Message.unmarshal(ByteArray(bytes.remaining()).also { bytes.get(it) }))
    }

    override fun onMessage(message: String) {}

    override fun onOpen(handshake: ServerHandshake) {}

    override fun onClose(code: Int, reason: String, remote: Boolean) {
        frames.put(Message(MsgType.ERROR).also { it.payload = "closed: $code $reason".toByteArray() })
    }

    override fun onError(ex: Exception) {
        frames.put(Message(MsgType.ERROR).also { it.payload = ex.toString().toByteArray() })
    }
}

/*
 * Serves each request from one MockWebServer dispatcher, where answer() routes by encoded path and
 * any unknown path gets a 404, so start() must run before the app makes calls and close() after.
 * Each chat connection gets a new ChatSocket and so its own quota, starting at freeQuota, while
 * ttsRequests counts binary TTS messages across all connections. verifyWord URL-decodes the last
 * path segment and rejects it if it contains any line of words.txt, naming the first such line in
 * the reply.
 */
package standin

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.hfd.common.net.HttpBuiler
import com.quarovel.qqlix.util.Message
import com.quarovel.qqlix.util.SpeechWebSocketClient.MsgType
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import okio.ByteString
import okio.ByteString.Companion.toByteString
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.net.URLDecoder
import java.util.Properties
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.sin

/**
 * STAND-IN for the servers the app talks to, which can't be had here, on one local port: the API
 * (verifyWord, getPromote and its picture and page), the chat socket and the TTS socket. start()
 * points the app's hosts setting at it; close() stops it and clears the setting.
 */
class StandInServer(private val freeQuota: Int = 5) : AutoCloseable {
    private val server = MockWebServer()
    private val gson = Gson()
    private val words = resource("words.txt").toString(Charsets.UTF_8).lines().filter { it.isNotBlank() }
    val promote = Properties().apply { load(resource("promote.properties").inputStream()) }
    val ttsRequests = AtomicInteger()

    fun start(): StandInServer {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = answer(request)
        }
        server.start()
        System.setProperty(HttpBuiler.HOST_SETTING, "127.0.0.1:${server.port}")
        return this
    }

    override fun close() {
        System.clearProperty(HttpBuiler.HOST_SETTING)
        server.shutdown()
    }

    private fun resource(name: String) = javaClass.getResourceAsStream(name)!!.use { it.readBytes() }

    private fun json(body: Any) = MockResponse().setHeader("Content-Type", "application/json").setBody(gson.toJson(body))

    private fun answer(request: RecordedRequest): MockResponse {
        val path = request.requestUrl!!.encodedPath
        return when {
            path == "/yg-api/websocket/chat" -> MockResponse().withWebSocketUpgrade(ChatSocket())
            path.startsWith("/api/v3/tts/") -> MockResponse().withWebSocketUpgrade(TtsSocket())
            path.startsWith("/yg-api/base/team/verifyWord/") -> {
                val text = URLDecoder.decode(path.substringAfterLast('/'), "UTF-8")
                val word = words.firstOrNull { text.contains(it) }
                json(if (word == null) mapOf("code" to 200, "msg" to "ok") else mapOf("code" to 500, "msg" to "内容包含敏感词：$word"))
            }
            path == "/yg-api/app/promote/getPromote" -> json(mapOf("code" to 200, "msg" to "ok", "data" to mapOf(
                "entranceSwitch" to promote.getProperty("entranceSwitch").toInt(),
                "mediaSwitch" to promote.getProperty("mediaSwitch").toInt(),
                "photo" to promote.getProperty("photo"),
                "putLink" to promote.getProperty("putLink"))))
            path == "/yg-api/promote/photo.png" -> MockResponse().setBody(Buffer().write(resource("promote.png")))
            path == "/yg-api/promote/page" -> MockResponse().setBody("<html><body>推荐</body></html>")
            else -> MockResponse().setResponseCode(404)
        }
    }

    /** Answers the app's close, so that its blocking close returns. */
    private open class Socket : WebSocketListener() {
        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(code, null)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {}
    }

    /** The chat: replies stream in chunks; past the free quota only watch_video brings 3 more. */
    private inner class ChatSocket : Socket() {
        private var left = freeQuota

        override fun onMessage(webSocket: WebSocket, text: String) {
            val command = runCatching { JsonParser.parseString(text).asJsonObject }.getOrNull()
            if (command?.get("type")?.asString == "watch_video") {
                left += 3
                send(webSocket, "观看激励视频成功，您获得了 3 次使用机会。")
            } else if (left <= 0) {
                send(webSocket, "您的免费次数已用完，请观看激励视频或升级为会员。")
            } else {
                left--
                "我听到你说「$text」，一共${text.length}个字，再多和我聊聊吧。".chunked(6).forEach { send(webSocket, it) }
            }
        }

        private fun send(webSocket: WebSocket, text: String) {
            webSocket.send(gson.toJson(mapOf("sendMessage" to text)))
        }
    }

    /** TTS: a tone as long as the text (0.15 s a character), then sentence end and session end. */
    private inner class TtsSocket : Socket() {
        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            ttsRequests.incrementAndGet()
            val request = gson.fromJson(String(Message.unmarshal(bytes.toByteArray()).payload), JsonObject::class.java)
            val text = request.getAsJsonObject("req_params").get("text")?.asString.orEmpty()
            if (text.isBlank()) {
                val error = Message(MsgType.ERROR).apply { errorCode = 45000001; payload = "empty text".toByteArray() }
                webSocket.send(error.marshal().toByteString())
                return
            }
            wav(text.length * 0.15).asList().chunked(4096).forEach { part ->
                val audio = Message(MsgType.AUDIO_ONLY_SERVER, Message.EventType.TTS_RESPONSE).apply { payload = part.toByteArray() }
                webSocket.send(audio.marshal().toByteString())
            }
            for ((event, body) in listOf(Message.EventType.TTS_SENTENCE_END to gson.toJson(mapOf("text" to text)),
                    Message.EventType.SESSION_FINISHED to "{}")) {
                webSocket.send(Message(MsgType.FULL_SERVER_RESPONSE, event).apply { payload = body.toByteArray() }.marshal().toByteString())
            }
        }
    }

    /** 16-bit mono PCM at 8 kHz in a WAV file: a 440 Hz tone of the given length. */
    private fun wav(seconds: Double): ByteArray {
        val samples = (8000 * seconds).toInt()
        val out = ByteArrayOutputStream()
        DataOutputStream(out).apply {
            fun le32(v: Int) = writeInt(Integer.reverseBytes(v))
            fun le16(v: Int) = writeShort(java.lang.Short.reverseBytes(v.toShort()).toInt())
            writeBytes("RIFF"); le32(36 + samples * 2); writeBytes("WAVEfmt ")
            le32(16); le16(1); le16(1); le32(8000); le32(16000); le16(2); le16(16)
            writeBytes("data"); le32(samples * 2)
            for (i in 0 until samples) le16((sin(2 * Math.PI * 440 * i / 8000) * 8000).toInt())
        }
        return out.toByteArray()
    }
}

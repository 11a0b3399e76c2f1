/*
 * Each test builds a binary frame byte by byte with frame() and checks what Message.unmarshal
 * reads from it, or checks that marshal gives those same bytes. The header's second byte and the
 * ints after it change from test to test, and trailing bytes carry ids and payloads behind
 * big-endian length ints.
 */
package com.quarovel.qqlix

import com.quarovel.qqlix.util.Message
import com.quarovel.qqlix.util.SpeechWebSocketClient.MsgType
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream

/** The TTS socket's binary frames, built by hand and decoded. */
class MessageCodecTest {
    /**
     * Writes a four-byte header whose second byte is typeAndFlags, then each int as four
     * big-endian bytes, then tail's bytes, so a length int has to come just before the string it
     * counts.
     */
    private fun frame(typeAndFlags: Int, vararg ints: Int, tail: String = ""): ByteArray {
        val out = ByteArrayOutputStream()
        DataOutputStream(out).apply {
            write(byteArrayOf(0x11, typeAndFlags.toByte(), 0x10, 0))
            ints.forEach { writeInt(it) }
            write(tail.toByteArray())
        }
        return out.toByteArray()
    }

    @Test
    fun audioFrameCarriesItsEventSessionAndBytes() {
        // The 3 is the length of "sid", and the appended 0, 0, 0, 2 is a payload length of 2 for
        // the bytes 7 and 9.
        val m = Message.unmarshal(frame(0xB4, 352, 3, tail = "sid") + byteArrayOf(0, 0, 0, 2, 7, 9))
        assertEquals(MsgType.AUDIO_ONLY_SERVER, m.type)
        assertEquals(Message.EventType.TTS_RESPONSE, m.event)
        assertEquals("sid", m.sessionId)
        assertArrayEquals(byteArrayOf(7, 9), m.payload)
    }

    @Test
    fun sequenceNumberIsSkipped() {
        val m = Message.unmarshal(frame(0xB1, 5, 1) + byteArrayOf(4))
        assertEquals(null, m.event)
        assertArrayEquals(byteArrayOf(4), m.payload)
    }

    @Test
    fun errorFrameCarriesItsCode() {
        val m = Message.unmarshal(frame(0xF0, 45000001, 4, tail = "oops"))
        assertEquals(MsgType.ERROR, m.type)
        assertEquals(45000001, m.errorCode)
        assertEquals("oops", String(m.payload))
    }

    @Test
    fun sentenceEndAndSessionFinishedAreFullServerResponses() {
        val end = Message.unmarshal(frame(0x94, 351, 0, 2, tail = "{}"))
        assertEquals(MsgType.FULL_SERVER_RESPONSE, end.type)
        assertEquals(Message.EventType.TTS_SENTENCE_END, end.event)
        assertEquals("{}", String(end.payload))
        assertEquals(Message.EventType.SESSION_FINISHED, Message.unmarshal(frame(0x94, 152, 0, 0)).event)
    }

    @Test
    fun fullClientRequestGoesOutWithoutEvent() {
        val m = Message(MsgType.FULL_CLIENT_REQUEST).apply { payload = "{}".toByteArray() }
        assertArrayEquals(frame(0x10, 2, tail = "{}"), m.marshal())
    }
}

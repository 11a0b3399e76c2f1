package com.quarovel.qqlix.util

/**
 * Microphone feed for the recogniser's "Stream" source. The chat configures the engine's own
 * "Recorder" source, so no stream recorder is created and there is nothing to stop.
 */
class SpeechStreamRecorder {
    fun Stop() {}
}

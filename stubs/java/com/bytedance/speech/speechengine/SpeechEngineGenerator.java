package com.bytedance.speech.speechengine;

/** STAND-IN for the speech SDK's engine factory: a new stand-in engine per call. */
public final class SpeechEngineGenerator {
    private SpeechEngineGenerator() {
    }

    public static SpeechEngine getInstance() {
        return new SpeechEngine();
    }
}

package com.app.baseproduct.audio;

/**
 * What the user reads aloud for the voice certification.
 */
public class AudioManager {
    private static final String WORDS = "你好，很高兴认识你，希望在这里遇到有趣的你。";

    /** The passage to read. */
    public static String obtainWords() {
        return WORDS;
    }
}

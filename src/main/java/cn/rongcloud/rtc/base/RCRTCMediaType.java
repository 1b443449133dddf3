/*
 * Maps between each media kind and its int form, 0 or 1.
 */
package cn.rongcloud.rtc.base;

/**
 * Kind of media a stream carries; the int value is the one written in resource JSON.
 */
public enum RCRTCMediaType {
    AUDIO(0),
    VIDEO(1);

    private final int value;

    RCRTCMediaType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static RCRTCMediaType getMediaType(int value) {
        // Any value other than 1 falls back to AUDIO, so 0 and 7 both give AUDIO.
        return value == VIDEO.value ? VIDEO : AUDIO;
    }
}

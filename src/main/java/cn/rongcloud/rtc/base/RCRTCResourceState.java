/*
 * Converts between each state and its int form, where 1 is NORMAL and 0 is DISABLED.
 */
package cn.rongcloud.rtc.base;

/**
 * State of a published resource: NORMAL while it carries media, DISABLED while muted or switched off.
 */
public enum RCRTCResourceState {
    DISABLED(0),
    NORMAL(1);

    private final int value;

    RCRTCResourceState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static RCRTCResourceState valueOf(int value) {
        // Overloads the enum's built-in valueOf(String). Every int other than 1, such as 0 or -1,
        // yields DISABLED.
        return value == NORMAL.value ? NORMAL : DISABLED;
    }
}

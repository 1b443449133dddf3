/*
 * Holds a numeric code and its reason text. valueOf maps a number to one of the shared constants,
 * or builds a fresh instance for any other number.
 */
package cn.rongcloud.rtc.base;

/**
 * An error of the RTC engine or of the signalling under it. Codes the engine raises are the constants
 * below; any other code (the IM layer's) gets an instance of its own.
 */
public class RTCErrorCode {
    public static final RTCErrorCode RongRTCCodeSubscribeDuplicateResources =
        new RTCErrorCode(50010, "The resource is already subscribed");
    public static final RTCErrorCode RongRTCCodeNotInRoom = new RTCErrorCode(50020, "Not in an RTC room");

    private final int value;
    private final String reason;

    private RTCErrorCode(int value, String reason) {
        this.value = value;
        this.reason = reason;
    }

    public static RTCErrorCode valueOf(int value) {
        // The shared constants come back as the same objects, so == works for them. Unknown codes
        // get a new object on every call and must be compared through getValue.
        for (RTCErrorCode code : new RTCErrorCode[]{RongRTCCodeSubscribeDuplicateResources, RongRTCCodeNotInRoom}) {
            if (code.value == value) {
                return code;
            }
        }
        // For example, 123 yields the reason "Signalling error 123".
        return new RTCErrorCode(value, "Signalling error " + value);
    }

    public int getValue() {
        return value;
    }

    public String getReason() {
        return reason;
    }

    @Override
    public String toString() {
        // For example, "50020 Not in an RTC room".
        return value + " " + reason;
    }
}

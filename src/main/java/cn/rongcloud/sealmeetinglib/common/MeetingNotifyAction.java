/*
 * Groups two code sets in one enum, and their codes overlap: 1 is both MEETING_END and
 * WHITE_CREATE_HERE_WHITE. A code must therefore be matched only against the constants of the set
 * it came from.
 */
package cn.rongcloud.sealmeetinglib.common;

/**
 * MeetingNotifyMessage 的 action，以及共享白板 ResourceBean.ResourceContent 的 type
 */
public enum MeetingNotifyAction {
    MEETING_END(1),
    MEETING_RESOURCE_START(2),
    MEETING_RESOURCE_STOP(3),
    // 白板：HereWhite 的白板房间（hwUuid、hwRoomToken）
    WHITE_CREATE_HERE_WHITE(1),
    // 白板：网页白板（rcUrl）
    WHITE_CREATE_RONGCLOUD_WHITE(2);

    private final int code;

    MeetingNotifyAction(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

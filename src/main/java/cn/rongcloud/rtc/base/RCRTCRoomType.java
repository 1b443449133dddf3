/*
 * MEETING is the only kind; its two getters return room type 0 and media type 1.
 */
package cn.rongcloud.rtc.base;

/**
 * Room kind and media kind sent with a join.
 */
public enum RCRTCRoomType {
    MEETING(0, 1);

    private final int roomType;
    private final int mediaType;

    RCRTCRoomType(int roomType, int mediaType) {
        this.roomType = roomType;
        this.mediaType = mediaType;
    }

    public int getRoomType() {
        return roomType;
    }

    public int getMediaType() {
        return mediaType;
    }
}

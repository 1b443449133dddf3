/*
 * Single-constant enum; ROOM carries the int 1 as its numeric form.
 */
package cn.rongcloud.rtc.base;

/**
 * Class of a room attribute kept by the signalling server.
 */
public enum RCAttributeType {
    ROOM(1);

    private final int value;

    RCAttributeType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

/*
 * Pairs each constant with a fixed lowercase string; values in messages must be compared with
 * getType(), not name().
 */
package cn.rongcloud.sealmeetinglib.common;

/**
 * 主持人控制的设备；getType() 是 DeviceControlMessage 里的值
 */
public enum DeviceType {
    TYPE_CAMERA("camera"),
    TYPE_MIC("mic");

    private final String type;

    DeviceType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}

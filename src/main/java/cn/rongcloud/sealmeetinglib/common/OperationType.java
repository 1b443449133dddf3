/*
 * Pairs each device operation with its lowercase wire string; incoming operation values are
 * matched against getOperation(), not against constant names.
 */
package cn.rongcloud.sealmeetinglib.common;

/**
 * 对设备的操作；getOperation() 是 DeviceControlMessage 里的值
 */
public enum OperationType {
    OPERATION_OPEN("open"),
    OPERATION_CLOSE("close");

    private final String operation;

    OperationType(String operation) {
        this.operation = operation;
    }

    public String getOperation() {
        return operation;
    }
}

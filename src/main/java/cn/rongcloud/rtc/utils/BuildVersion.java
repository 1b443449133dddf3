package cn.rongcloud.rtc.utils;

/**
 * 构建版本信息
 *
 */
public class BuildVersion {
    /**
     * sdk version
     */
    public final static String SDK_VERSION = "4.0.3.2";

}

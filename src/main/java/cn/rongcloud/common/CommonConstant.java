package cn.rongcloud.common;

/**
 * 公共常量
 */
public class CommonConstant {
    // 内部Spf名称
    public static final String SP_NAME_NET = "net";
    // 请求头Auth
    public static final String SP_KEY_NET_HEADER_AUTH = "header_auth";
    // 请求cookie集合
    public static final String SP_KEY_NET_COOKIE_SET = "cookie_set";
    // 网络读取超时
    public static final int READ_TIME_OUT = 10;
    // 网络写入请求超时
    public static final int WRITE_TIME_OUT = 10;
    // 网络连接超时
    public static final int CONNECT_TIME_OUT = 10;
}

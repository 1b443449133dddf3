/*
 * Routes log calls to Android's Log with an "RTCLog-" tag prefix, filtered by one static log type
 * shared by all callers. In flow-statistics mode every message goes out at debug level. In the SDK
 * mode each wrapper's level number selects the matching Log method. Any other type, including
 * NONE, drops messages.
 */
package cn.rongcloud.rtc.utils;

import android.util.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 打印log 工具类
 *
 */
public class FinLog {

    /**
     * 无输出日志
     */
    public static final int NONE = 0;
    /**
     * RTC SDK 自己定义的日志
     */
    public static final int R_LOG = 2;
    /**
     * 流量统计日志
     */
    public static final int FW_LOG = 1;

    /**
     * Changed by setLogType, which affects every later call.
     */
    private static int logType = R_LOG;

    @Retention(RetentionPolicy.SOURCE)
    public @interface LogType {
    }

    @Deprecated
    public static void v(String tag, String message) {
        // Verbose messages are logged at debug level.
        d(tag, message);
    }

    // Info 信息
    public static void i(String tag, String message) {
        log(tag, message, 3);
    }

    // Warn 警告
    public static void w(String tag, String message) {
        log(tag, message, 2);
    }

    // Debug
    public static void d(String tag, String message) {
        log(tag, message, 4);
    }

    // Error
    public static void e(String tag, String message) {
        log(tag, message, 1);
    }

    /**
     * Level numbers: 0 and 1 error, 2 warn, 3 info, 4 debug, anything else verbose.
     */
    private static void log(String tag, String message, int Level) {
        tag = "RTCLog-" + tag;
        switch (logType) {
            case FW_LOG:
                // This mode ignores the level, so even errors appear at debug.
                Log.d(tag, message);
                break;
            case R_LOG:
                switch (Level) {
                    //ERROR
                    case 0:
                    case 1:
                        Log.e(tag, message);
                        break;
                    //INFO
                    case 3:
                        Log.i(tag, message);
                        break;
                    //WARN
                    case 2:
                        Log.w(tag, message);
                        break;
                    //DEBUG
                    case 4:
                        Log.d(tag, message);
                        break;
                    //VERBOSE
                    default:
                        Log.v(tag, message);
                        break;
                }
            case NONE:
            default:
        }
    }


    public static void setLogType(@LogType int logType) {
        FinLog.logType = logType;
    }
}

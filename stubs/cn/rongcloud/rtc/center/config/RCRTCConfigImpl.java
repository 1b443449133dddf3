// Stand-in for the RTC SDK's engine configuration as the engine reads it.
package cn.rongcloud.rtc.center.config;

import cn.rongcloud.rtc.api.RCRTCConfig;

public class RCRTCConfigImpl extends RCRTCConfig {
    private static final int STATUS_REPORT_INTERVAL_MS = 1000;

    public RCRTCConfigImpl(Builder builder) {
        super(builder);
    }

    public int getStatusReportInterval() {
        return STATUS_REPORT_INTERVAL_MS;
    }
}

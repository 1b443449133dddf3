// Stand-in for the RTC SDK's engine configuration: whether video goes through hardware codecs.
package cn.rongcloud.rtc.api;

import cn.rongcloud.rtc.center.config.RCRTCConfigImpl;

public class RCRTCConfig {
    private final boolean hardwareDecoder;
    private final boolean hardwareEncoder;

    protected RCRTCConfig(Builder builder) {
        hardwareDecoder = builder.hardwareDecoder;
        hardwareEncoder = builder.hardwareEncoder;
    }

    public boolean isHardwareDecoder() {
        return hardwareDecoder;
    }

    public boolean isHardwareEncoder() {
        return hardwareEncoder;
    }

    public static class Builder {
        private boolean hardwareDecoder = true;
        private boolean hardwareEncoder = true;

        public static Builder create() {
            return new Builder();
        }

        public Builder enableHardwareDecoder(boolean enable) {
            hardwareDecoder = enable;
            return this;
        }

        public Builder enableHardwareEncoder(boolean enable) {
            hardwareEncoder = enable;
            return this;
        }

        public RCRTCConfig build() {
            return new RCRTCConfigImpl(this);
        }
    }
}

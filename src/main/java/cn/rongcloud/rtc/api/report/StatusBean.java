/*
 * Mutable record with public fields and no logic, filled in by whatever builds a report. Numeric
 * fields start at zero and string fields at null until they are set.
 */
package cn.rongcloud.rtc.api.report;

/**
 * Statistics of one sent or received track. Bit rates are in kbit, loss in percent.
 */
public class StatusBean {
    public boolean isSend;
    public String id;
    public String uid;
    public String mediaType;
    public String codecName;
    public String codecImplementationName;
    public int rtt;
    public long totalBitRate;
    public long bitRate;
    public long packets;
    public long packetsLost;
    public long packetLostRate;
    public int frameRate;
    public int frameWidth;
    public int frameHeight;
    public int googJitterReceived;
    public int googFirsReceived;
    public int googRenderDelayMs;
    public String googNacksReceived;
    public String googPlisReceived;
    public String audioOutputLevel;
}

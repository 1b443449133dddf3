/*
 * Mutable record of one poll. The four maps split tracks by direction and media type, and each new
 * instance starts with all of them empty. Fields that are never filled stay zero or null.
 */
package cn.rongcloud.rtc.api.report;

import java.util.HashMap;

/**
 * One parsed statistics poll of the connection: totals, and one StatusBean per track keyed by stream id.
 * Bit rates are in kbit.
 */
public class StatusReport {
    public long bitRateRcv;
    public long bitRateSend;
    public long bitRateTotalRcv;
    public long bitRateTotalSend;
    public int rtt;
    public String ipAddress;
    public String packetsDiscardedOnSend;
    public String networkType;
    public String googAvailableReceiveBandwidth;
    public String googAvailableSendBandwidth;
    public HashMap<String, StatusBean> statusVideoSends = new HashMap<>();
    public HashMap<String, StatusBean> statusAudioSends = new HashMap<>();
    public HashMap<String, StatusBean> statusVideoRcvs = new HashMap<>();
    public HashMap<String, StatusBean> statusAudioRcvs = new HashMap<>();
}

/*
 * Turns one batch of connection stats reports into a StatusReport of per-stream send and receive
 * figures, then optionally hands it to a listener together with audio levels. parseStatusReport
 * walks every report: it fills stream beans from ssrc entries, takes connection totals from the
 * active candidate pair, and reads network, address and bandwidth fields from other report types.
 * Rates are differences from the previous parse, because the parser keeps the last StatusReport
 * and running packet counters as instance state. Each instance therefore expects successive
 * reports of one connection, in order. After parsing, reportLog logs high loss and receive streams
 * whose bit rate falls to zero, tracking them in a static list shared by all instances.
 */
package cn.rongcloud.rtc.api.report;

import android.text.TextUtils;

import cn.rongcloud.rtc.api.callback.IRCRTCStatusReportListener;
import cn.rongcloud.rtc.core.StatsReport;
import cn.rongcloud.rtc.engine.RTCEngineImpl;
import cn.rongcloud.rtc.engine.report.StatusAudio;
import cn.rongcloud.rtc.engine.report.StatusRecvAudio;
import cn.rongcloud.rtc.utils.FinLog;
import cn.rongcloud.rtc.utils.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every parse changes instance fields without synchronization, so one instance expects a single
 * caller feeding one connection's reports in time order.
 */
public class StatusReportParser {

    /**
     * Value names and report types are matched exactly, because switch cases on strings compare
     * with equals.
     */
    private static final String bytesReceived = "bytesReceived";
    private static final String packetsReceived = "packetsReceived";
    private static final String packetsLost = "packetsLost";
    private static final String googFrameRateReceived = "googFrameRateReceived";
    private static final String googFrameWidthReceived = "googFrameWidthReceived";
    private static final String googFrameHeightReceived = "googFrameHeightReceived";
    private static final String googRtt = "googRtt";

    private static final String packetsSentStr = "packetsSent";
    private static final String bytesSent = "bytesSent";
    private static final String googFrameRateSent = "googFrameRateSent";
    private static final String googFrameWidthSent = "googFrameWidthSent";
    private static final String googFrameHeightSent = "googFrameHeightSent";

    private static final String networkType = "networkType";

    private static final String googLocalAddress = "googLocalAddress";

    private static final String packetsDiscardedOnSend = "packetsDiscardedOnSend";
    private static final String googAvailableReceiveBandwidth = "googAvailableReceiveBandwidth";
    private static final String googAvailableSendBandwidth = "googAvailableSendBandwidth";
    private static final String googJitterReceived = "googJitterReceived";

    private static final String googFirsReceived = "googFirsReceived";
    private static final String googRenderDelayMs = "googRenderDelayMs";
    private static final String audioOutputLevel = "audioOutputLevel";
    private static final String audioInputLevelStr = "audioInputLevel";
    private static final String googTrackId = "googTrackId";

    private static final String googCandidatePair = "googCandidatePair";
    private static final String localcandidate = "localcandidate";
    private static final String VideoBwe = "VideoBwe";
    private static final String ssrc = "ssrc";
    private static final String ipAddress = "ipAddress";
    private static final String mediaType = "mediaType";

    private static final String googPlisReceived = "googPlisReceived";
    private static final String googNacksReceived = "googNacksReceived";
    private static final String googCodecName = "googCodecName";
    private static final String googLocalCandidateType = "googLocalCandidateType";

    /**
     * Static, so every parser instance shares it. It holds receive stream ids already logged as
     * having no bit rate, so that event is logged once until the stream recovers.
     */
    private static List<String> reportedIds = new ArrayList<>();;
    /**
     * Maps a user id to a 0-9 output level for received audio. Parsing fills it and the listener
     * gets the whole map; entries are only added or overwritten, never removed.
     */
    private HashMap<String, String> audioReceivedLevel =  new HashMap<>();
    /**
     * Input level from the last sent audio report processed, on the same 0-9 scale; null until a
     * parse assigns it.
     */
    private String audioInputLevel;

    /**
     * These are matched against report.toString(), so they rely on values being rendered in this
     * bracketed name-colon-value form.
     */
    private static final String googActiveConnection_true = "[googActiveConnection: true]";
    private static final String mediaType_audio = "[mediaType: audio]";

    /**
     * Aggregate loss percentages, reset at the start of each parse; only the receive one is
     * computed below.
     */
    private int packetSendLossRate = 0;
    private int packetRcvLossRate = 0;

    private static final String codecImplementationName = "codecImplementationName";

    /**
     * Send counters are overwritten by each sent ssrc report, so they hold the last such report's
     * values, not a sum.
     */
    int packetsSent = 0;
    int packetsSendLost = 0;

    int packetsSent_lastTime = 0;
    int packetsSendLost_lastTime = 0;

    /**
     * Receive counters are summed over all receive ssrc reports in one parse. The _lastTime pair
     * keeps the previous parse's sums for the aggregate loss rate.
     */
    int packetsRcv = 0;
    int packetsRcvLost = 0;

    int packetsRcv_lastTime = 0;
    int packetsRcvLost_lastTime = 0;

    /**
     * Result of the previous parse, which every delta (bit rates and per-stream loss) is measured
     * against. It starts empty, so the first parse diffs against zero totals.
     */
    private StatusReport preStatusReport = new StatusReport();


    /**
     * Parses and logs before checking the listener, so logging and the baseline update happen even
     * when there is no listener. The same audioReceivedLevel map instance is passed on every call.
     */
    public void parseAndCallback(StatsReport[] statsReports, HashMap<String, ReportUserInfo> userInfoMap, IRCRTCStatusReportListener listener) {
        StatusReport statusReport = parseStatusReport(statsReports, userInfoMap);
        reportLog(statusReport);
        if (listener == null) {
            return;
        }
        listener.onConnectionStats(statusReport);
        listener.onAudioReceivedLevel(audioReceivedLevel);
        listener.onAudioInputLevel(audioInputLevel);
    }

    /**
     * Runs the loss check and the zero-bit-rate check over all four stream groups of one report.
     */
    private static void reportLog(StatusReport statusReport) {

        reportPacketLostRate(statusReport.statusVideoSends);
        reportPacketLostRate(statusReport.statusAudioSends);
        reportPacketLostRate(statusReport.statusAudioRcvs);
        reportPacketLostRate(statusReport.statusVideoRcvs);
    }

    /**
     * Logs every stream whose loss exceeds 25 percent, on every call. Receive streams also get a
     * one-shot alarm: a bit rate of 0 or less is logged once and the id is recorded, and the next
     * positive rate for a recorded id is logged and the id is dropped. Example: rates 0, 0, 120
     * for one id are logged at the first 0 and at 120 only.
     */
    private static void reportPacketLostRate(HashMap<String, StatusBean> statusBeanHashMap) {
        if (statusBeanHashMap == null) {
            return;
        }
        if (statusBeanHashMap.isEmpty()) {
            return;
        }
        for (StatusBean statusBean : statusBeanHashMap.values()) {
            if (statusBean.packetLostRate > 25) {
                ReportUtil.libStatus(ReportUtil.TAG.MONITORLOSSSTAT
                        , "trackId|packetLostRate|isSend"
                        , getTrackId(statusBean), statusBean.packetLostRate, statusBean.isSend);
            }
            if (!statusBean.isSend) {
                if (statusBean.bitRate <= 0 && !contains(statusBean.id)) {
                    ReportUtil.libStatus(ReportUtil.TAG.MONITORRECEIVESTAT,
                            "trackId|bitRate", getTrackId(statusBean), statusBean.bitRate);
                    reportedIds.add(statusBean.id);
                } else {
                    if (statusBean.bitRate > 0 && contains(statusBean.id)) {
                        ReportUtil.libStatus(ReportUtil.TAG.MONITORRECEIVESTAT,
                                "trackId|bitRate", getTrackId(statusBean), statusBean.bitRate);
                        // The loop breaks right after the removal, so the for-each iterator is not
                        // used again after the list has changed.
                        for (String potentialId : reportedIds) {
                            if (TextUtils.equals(potentialId, statusBean.id)) {
                                reportedIds.remove(potentialId);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the log key: the id alone when mediaType is null or empty, otherwise id "s1" with
     * "video" gives "s1_video".
     */
    private static String getTrackId(StatusBean statusBean) {
        return TextUtils.isEmpty(statusBean.mediaType) ? statusBean.id : statusBean.id + "_" + statusBean.mediaType;
    }

    /**
     * Linear scan with equals, called on id, so id must not be null.
     */
    private static boolean contains(String id) {
        for (String str : reportedIds) {
            if (id.equals(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the same parse without logging or callbacks. It still replaces the stored previous
     * report and counters, so calling it between parseAndCallback calls shortens the interval the
     * next deltas cover.
     */
    public StatusReport getParseResult(StatsReport[] statsReports, HashMap<String, ReportUserInfo> userInfoMap) {
        return parseStatusReport(statsReports, userInfoMap);
    }


    /**
     * Builds a fresh StatusReport from one batch. Each report is tested against every branch below
     * independently, so one ssrc report can feed both a stream bean and the audio level fields.
     * Rates are then derived against preStatusReport, which this result replaces.
     */
    private StatusReport parseStatusReport(StatsReport[] statsReports, HashMap<String, ReportUserInfo> userInfoMap) {
        // Per-parse totals start from zero. The send counters need no reset because each sent
        // report overwrites them.
        packetSendLossRate = 0;
        packetRcvLossRate = 0;
        packetsRcv = 0;
        packetsRcvLost = 0;

        StatusReport statusReport = new StatusReport();
        statusReport.bitRateRcv = 0;
        statusReport.bitRateSend = 0;

        // statsReports must not be null. An exception is caught separately for each report, so the
        // rest of the batch is still parsed.
        for (StatsReport report : statsReports) {
            try {
                // A receive stream is an ssrc report whose text mentions packetsReceived; the test
                // runs on the whole toString, not on each value.
                if (report.type.equals(ssrc) && report.toString().contains(packetsReceived)) {
                    StatusBean receiveStatus = new StatusBean();
                    receiveStatus.isSend = false;
                    String trackId = "";
                    for (StatsReport.Value value : report.values) {

                        switch (value.name) {
                            case googTrackId:
                                trackId = value.value;
                                break;
                            case googCodecName:
                                receiveStatus.codecName = value.value;
                                break;
                            case mediaType:
                                receiveStatus.mediaType = value.value;
                                break;
                            case googRtt:
                                receiveStatus.rtt = toInt(value.value);
                                break;
                            case bytesReceived:
                                // Cumulative kilobits are bytes times 8 over 1024, so 128000 bytes
                                // gives 1000. An unparsable value gives -1 from toLong, and
                                // -8/1024 truncates to 0.
                                receiveStatus.totalBitRate = (toLong(value.value) * 8) / 1024;
                                break;
                            case googFrameRateReceived:
                                receiveStatus.frameRate = toInt(value.value);
                                break;
                            case googFrameWidthReceived:
                                receiveStatus.frameWidth = toInt(value.value);
                                break;
                            case googFrameHeightReceived:
                                receiveStatus.frameHeight = toInt(value.value);
                                break;
                            case packetsLost:
                                receiveStatus.packetsLost = toLong(value.value);
                                // Adds to the receive totals across all receive streams, which
                                // feed the aggregate loss rate below.
                                packetsRcvLost += toInt(value.value);
                                break;
                            case packetsReceived:
                                receiveStatus.packets = toLong(value.value);
                                packetsRcv += toInt(value.value);
                                break;
                            case googJitterReceived:
                                receiveStatus.googJitterReceived = toInt(value.value);
                                break;
                            case googFirsReceived:
                                receiveStatus.googFirsReceived = toInt(value.value);
                                break;
                            case googRenderDelayMs:
                                receiveStatus.googRenderDelayMs = toInt(value.value);
                                break;
                            case audioOutputLevel:
                                // The raw level divided by 1000 indexes currentLevel, so 12000
                                // gives index 12 and level 6. The table has 33 entries, so a raw
                                // value of 33000 or more, or a negative one, throws. The catch
                                // below handles it and skips the rest of that report.
                                int level = Integer.valueOf(value.value) / 1000;
                                receiveStatus.audioOutputLevel = String.valueOf(currentLevel[level]);
                                break;
                            case codecImplementationName:
                                receiveStatus.codecImplementationName = value.value;
                                break;
                            case googNacksReceived:
                                receiveStatus.googNacksReceived = value.value;
                                break;
                            case googPlisReceived:
                                receiveStatus.googPlisReceived = value.value;
                                break;
                        }
                    }
                    // The raw track id is the key into userInfoMap. When a match is found, the
                    // bean takes that user's id and is filed under the media stream id, so several
                    // tracks of one stream land under one key.
                    receiveStatus.id = trackId;
                    ReportUserInfo userInfo = userInfoMap.get(trackId);
                    if (userInfo != null) {
                        receiveStatus.uid = userInfo.getUserId();
                        receiveStatus.id = userInfo.getMediaStreamId();
                    }
                    // Audio versus video is decided from the report text, not from the mediaType
                    // value read above.
                    if (report.toString().contains(mediaType_audio)) {
                        if (statusReport.statusAudioRcvs.get(receiveStatus.id) == null) {
                            statusReport.statusAudioRcvs.put(receiveStatus.id, receiveStatus);
                        } else {
                            // A second ssrc for the same stream replaces the stored bean. Its
                            // cumulative kilobits, packets and losses are carried over first, while
                            // every other field comes from the newer report.
                            receiveStatus.packets += statusReport.statusAudioRcvs.get(receiveStatus.id).packets;
                            receiveStatus.totalBitRate += statusReport.statusAudioRcvs.get(receiveStatus.id).totalBitRate;
                            receiveStatus.packetsLost += statusReport.statusAudioRcvs.get(receiveStatus.id).packetsLost;
                            statusReport.statusAudioRcvs.put(receiveStatus.id, receiveStatus);
                        }
                    } else {
                        // Video uses the same merge rule as audio: a later ssrc with the same id
                        // adds in the earlier totals and replaces the earlier bean.
                        if (statusReport.statusVideoRcvs.get(receiveStatus.id) == null) {
                            statusReport.statusVideoRcvs.put(receiveStatus.id, receiveStatus);
                        } else {
                            receiveStatus.totalBitRate += statusReport.statusVideoRcvs.get(receiveStatus.id).totalBitRate;
                            receiveStatus.packets += statusReport.statusVideoRcvs.get(receiveStatus.id).packets;
                            receiveStatus.packetsLost += statusReport.statusVideoRcvs.get(receiveStatus.id).packetsLost;
                            statusReport.statusVideoRcvs.put(receiveStatus.id, receiveStatus);
                        }
                    }
                }

                // A send stream is an ssrc report whose text mentions packetsSent. Sent beans
                // always get the local user's id from the engine.
                if (report.type.equals(ssrc) && report.toString().contains(packetsSentStr)) {
                    StatusBean sendStatus = new StatusBean();
                    sendStatus.isSend = true;
                    String trackId = "";


                    for (StatsReport.Value value : report.values) {
                        switch (value.name) {
                            case googTrackId:
                                trackId = value.value;
                                break;
                            case googCodecName:
                                sendStatus.codecName = value.value;
                                break;
                            case mediaType:
                                sendStatus.mediaType = value.value;
                                break;
                            case googRtt:
                                sendStatus.rtt = toInt(value.value);
                                break;

                            case bytesSent:
                                sendStatus.totalBitRate = (toLong(value.value) * 8) / 1024;
                                break;
                            case googFrameRateSent:
                                sendStatus.frameRate = toInt(value.value);
                                break;
                            case googFrameWidthSent:
                                sendStatus.frameWidth = toInt(value.value);
                                break;
                            case googFrameHeightSent:
                                sendStatus.frameHeight = toInt(value.value);
                                break;

                            case packetsLost:
                                sendStatus.packetsLost = toLong(value.value);
                                // This is a plain assignment, not a sum, so with several sent
                                // streams the last one processed wins.
                                packetsSendLost = toInt(value.value);
                                break;
                            case packetsSentStr:
                                sendStatus.packets = toLong(value.value);
                                packetsSent = toInt(value.value);
                                break;

                            case googJitterReceived:
                                sendStatus.googJitterReceived = toInt(value.value);
                                break;
                            case googFirsReceived:
                                sendStatus.googFirsReceived = toInt(value.value);
                                break;

                            case codecImplementationName:
                                sendStatus.codecImplementationName = value.value;
                                break;
                            case googNacksReceived:
                                sendStatus.googNacksReceived = value.value;
                                break;
                            case googPlisReceived:
                                sendStatus.googPlisReceived = value.value;
                                break;

                        }
                    }

                    // Unlike receive beans, a second sent report with the same id replaces the
                    // earlier bean without merging totals.
                    ReportUserInfo userInfo = userInfoMap.get(trackId);
                    if (userInfo == null) {
                        sendStatus.id = trackId;
                        sendStatus.uid = RTCEngineImpl.getInstance().getUserId();
                    } else {
                        sendStatus.id = userInfo.getMediaStreamId();
                        sendStatus.uid = RTCEngineImpl.getInstance().getUserId();
                    }
                    if (report.toString().contains(mediaType_audio)) {
                        statusReport.statusAudioSends.put(sendStatus.id, sendStatus);

                    } else {
                        statusReport.statusVideoSends.put(sendStatus.id, sendStatus);

                    }
                }

                // Only the active candidate pair supplies connection totals. bitRateRcv and
                // bitRateSend are kilobits since the previous parse, so totals of 5000 then 5600
                // give 600. On the first parse the previous total is zero, so the whole total is
                // taken.
                if (report.type.equals(googCandidatePair) && report.toString().contains(googActiveConnection_true)) {
                    for (StatsReport.Value value : report.values) {
                        if (value.name.equals(bytesReceived)) {
                            statusReport.bitRateTotalRcv = (toLong(value.value) * 8) / 1024;

                            statusReport.bitRateRcv = statusReport.bitRateTotalRcv - preStatusReport.bitRateTotalRcv;
                        }
                        if (value.name.equals(bytesSent)) {
                            statusReport.bitRateTotalSend = (toLong(value.value) * 8) / 1024;
                            statusReport.bitRateSend = statusReport.bitRateTotalSend - preStatusReport.bitRateTotalSend;
                        }
                        if (value.name.equals(googRtt)) {
                            statusReport.rtt = toInt(value.value);
                        }

                    }
                }
                // Audio levels come from a separate pass over audio ssrc reports.
                if (report.type.equals(ssrc) && report.toString().contains(mediaType_audio)) {
                    if (report.toString().contains(packetsReceived)) {
                        StatusRecvAudio statusRecvAudio = new StatusRecvAudio();
                        for (StatsReport.Value value : report.values) {
                            switch (value.name) {
                                case googTrackId:
                                    statusRecvAudio.googTrackId = value.value;
                                    break;
                                case audioOutputLevel:
                                    int level = Integer.valueOf(value.value) / 1000;
                                    statusRecvAudio.audioOutputLevel = String.valueOf(currentLevel[level]);
                                    break;
                            }
                        }
                        // Levels are keyed by user id, so when one user has two received audio
                        // tracks, the last one processed wins.
                        ReportUserInfo userInfo = userInfoMap.get(statusRecvAudio.googTrackId);
                        if (userInfo != null) {
                            statusRecvAudio.userID = userInfo.getUserId();
                        }
                        audioReceivedLevel.put(statusRecvAudio.userID, statusRecvAudio.audioOutputLevel);
                    }

                    if (report.toString().contains(packetsSentStr)) {
                        StatusAudio statusAudio = new StatusAudio();
                        for (StatsReport.Value value : report.values) {
                            if (value.name.equals(audioInputLevelStr)) {
                                int level = Integer.valueOf(value.value) / 1000;
                                statusAudio.audioInputLevel = String.valueOf(currentLevel[level]);
                            }
                        }
                        // Each sent audio report in the batch overwrites this, so the last one
                        // processed sets the value.
                        audioInputLevel = statusAudio.audioInputLevel;
                    }
                }

                // Every candidate pair is scanned here, active or not, so a later pair can
                // overwrite values set by an earlier one.
                if (report.type.equals(googCandidatePair)) {
                    for (StatsReport.Value value : report.values) {
                        switch (value.name) {
                            case googLocalAddress:
                                for (StatsReport.Value value2 : report.values) {
                                    // The local address is taken only when the same pair's local
                                    // candidate type is prflx. The inner loop scans all of the
                                    // pair's values to find that type.
                                    if (TextUtils.equals(googLocalCandidateType, value2.name) && TextUtils.equals("prflx", value2.value)) {
                                        statusReport.ipAddress = value.value;
                                    }
                                }
                                break;
                            case packetsDiscardedOnSend:
                                statusReport.packetsDiscardedOnSend = value.value;
                                break;
                        }
                    }
                }
                if (report.type.equals(localcandidate)) {
                    for (StatsReport.Value value : report.values) {
                        switch (value.name) {
                            case networkType:
                                // Loopback candidates are skipped; otherwise the last local
                                // candidate processed sets the network type.
                                if (!TextUtils.equals("loopback", value.value)) {
                                    statusReport.networkType = value.value;
                                }
                                break;
                        }
                    }
                }

                if (report.type.equals(VideoBwe)) {
                    for (StatsReport.Value value : report.values) {
                        switch (value.name) {
                            case googAvailableReceiveBandwidth:
                                // Bandwidth figures are stored as the raw strings from the report.
                                statusReport.googAvailableReceiveBandwidth = value.value;
                                break;
                            case googAvailableSendBandwidth:
                                statusReport.googAvailableSendBandwidth = value.value;
                                break;
                        }
                    }
                }
            } catch (Exception e) {
                // Changes this report made before throwing are kept, but a bean not yet put into
                // its map is dropped.
                FinLog.e("StatusReportParser", e.getMessage());
            }
        }

        // Aggregate receive loss since the last parse, computed only when neither counter went
        // backwards; otherwise it stays at the 0 set at the start. Example: received going from
        // 500 to 590 and lost from 20 to 30 give 10*100/(90+10) = 10. If no new packets were
        // received, the rate is 100.
        if (packetsRcv - packetsRcv_lastTime >= 0 && packetsRcvLost - packetsRcvLost_lastTime >= 0) {
            if (packetsRcv - packetsRcv_lastTime == 0) {
                packetRcvLossRate = 100;
            } else {
                packetRcvLossRate = (packetsRcvLost - packetsRcvLost_lastTime) * 100 / (packetsRcv - packetsRcv_lastTime + packetsRcvLost - packetsRcvLost_lastTime);
            }
        }

        // The baselines advance even when a counter went backwards, so the next parse diffs
        // against the new, lower totals.
        packetsRcv_lastTime = packetsRcv;
        packetsRcvLost_lastTime = packetsRcvLost;

        for (HashMap.Entry<String, StatusBean> entry : statusReport.statusVideoRcvs.entrySet()) {
            StatusBean currentReport = entry.getValue();
            StatusBean preReportOne = preStatusReport.statusVideoRcvs.get(entry.getKey());
            // When the active pair had sent kilobits before but none since the last parse, receive
            // streams get bit rate 0 and loss 0 instead of computed deltas.
            if (statusReport.bitRateSend == 0 && statusReport.bitRateTotalSend > 0) {
                currentReport.bitRate = 0;
                currentReport.packetLostRate = 0;
            } else {
                currentReport.bitRate = calculateBitRate(currentReport, preReportOne);
                currentReport.packetLostRate = calculateLossRate(currentReport, preReportOne);
            }
        }

        for (HashMap.Entry<String, StatusBean> entry : statusReport.statusAudioRcvs.entrySet()) {
            StatusBean currentReport = entry.getValue();
            StatusBean preReportOne = preStatusReport.statusAudioRcvs.get(entry.getKey());
            if (statusReport.bitRateSend == 0 && statusReport.bitRateTotalSend > 0) {
                currentReport.bitRate = 0;
                currentReport.packetLostRate = 0;
            } else {
                currentReport.bitRate = calculateBitRate(currentReport, preReportOne);
                currentReport.packetLostRate = calculateLossRate(currentReport, preReportOne);
            }
        }

        for (HashMap.Entry<String, StatusBean> entry : statusReport.statusVideoSends.entrySet()) {
            StatusBean currentReport = entry.getValue();
            StatusBean preReportOne = preStatusReport.statusVideoSends.get(entry.getKey());
            currentReport.bitRate = calculateBitRate(currentReport, preReportOne);
            currentReport.packetLostRate = calculateLossRate(currentReport, preReportOne);

            // For sent streams the same stalled-send condition forces bit rate 0 and loss 100.
            // Otherwise rates come from deltas against the previous bean with the same id.
            if (statusReport.bitRateSend == 0 && statusReport.bitRateTotalSend > 0) {
                currentReport.bitRate = 0;
                currentReport.packetLostRate = 100;
            } else {
                currentReport.bitRate = calculateBitRate(currentReport, preReportOne);
                currentReport.packetLostRate = calculateLossRate(currentReport, preReportOne);
            }
        }

        for (HashMap.Entry<String, StatusBean> entry : statusReport.statusAudioSends.entrySet()) {
            StatusBean currentReport = entry.getValue();
            StatusBean preReportOne = preStatusReport.statusAudioSends.get(entry.getKey());
            currentReport.bitRate = calculateBitRate(currentReport, preReportOne);
            currentReport.packetLostRate = calculateLossRate(currentReport, preReportOne);

            if (statusReport.bitRateSend == 0 && statusReport.bitRateTotalSend > 0) {
                currentReport.bitRate = 0;
                currentReport.packetLostRate = 100;
            } else {
                currentReport.bitRate = calculateBitRate(currentReport, preReportOne);
                currentReport.packetLostRate = calculateLossRate(currentReport, preReportOne);
            }
        }
        // This result, including its derived per-stream beans, becomes the baseline for the next
        // parse.
        preStatusReport = statusReport;
        return statusReport;
    }

    // Maps a raw audio level divided by 1000 to a 0-9 scale.
    int[] currentLevel = new int[]{0, 1, 2, 3, 4, 4, 5, 5, 5, 5, 6, 6, 6, 6, 6, 7, 7, 7, 7, 8, 8, 8, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9};

    /**
     * Returns -1 for any text Integer.parseInt rejects, including null, so callers get -1 instead
     * of an exception.
     */
    private int toInt(String val) {
        try {
            return Integer.parseInt(val);

        } catch (NumberFormatException e) {

        }
        return -1;
    }

    /**
     * Long counterpart of toInt: -1 for null or unparsable text.
     */
    private long toLong(String val) {
        try {
            return Long.parseLong(val);

        } catch (NumberFormatException e) {

        }
        return -1l;
    }

    /**
     * Loss percent over the interval is the lost delta over the packet delta plus the lost delta,
     * using absolute deltas. Example: packets going from 1000 to 1090 and lost from 5 to 15 give
     * 100*10/100 = 10. Returns 0 when either bean is missing or the packet count did not change.
     */
    private long calculateLossRate(StatusBean current, StatusBean pre) {
        if (current == null || pre == null) {
            return 0;
        }
        long currentDelta = Math.abs(current.packets - pre.packets);
        long currentLossDelta = Math.abs(current.packetsLost - pre.packetsLost);
        if (currentDelta == 0) {
            return 0;
        }
        return 100 * currentLossDelta / (currentDelta + currentLossDelta);
    }

    /**
     * Kilobits since the previous bean, so 1250 after 1000 gives 250, and a zero or negative delta
     * gives 0. With no previous bean the cumulative total is returned, so a first sighting at 1000
     * gives 1000.
     */
    private long calculateBitRate(StatusBean current, StatusBean pre) {
        if (pre != null) {
            if (current.totalBitRate - pre.totalBitRate > 0) {
                return current.totalBitRate - pre.totalBitRate;
            } else {
                return 0;
            }
        } else {
            return current.totalBitRate > 0 ? current.totalBitRate : 0;
        }
    }

    /**
     * Last value assigned during parsing; null until a parse with a sent audio report has set it.
     */
    public String getAudioInputLevel() {
        return audioInputLevel;
    }
}

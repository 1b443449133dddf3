// Stand-in for the RTC SDK's media connection of a room: its sent and received tracks, and the statistics of
// what they would carry at their bit rates (no media moves).
package cn.rongcloud.rtc.webrtc;

import android.os.SystemClock;

import cn.rongcloud.rtc.api.report.ReportUserInfo;
import cn.rongcloud.rtc.api.stream.RCRTCCameraOutputStream;
import cn.rongcloud.rtc.api.stream.RCRTCVideoInputStream;
import cn.rongcloud.rtc.api.stream.RCRTCVideoStreamConfig;
import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCParamsType.RCRTCVideoResolution;
import cn.rongcloud.rtc.base.RCRTCResourceState;
import cn.rongcloud.rtc.base.RCRTCStreamType;
import cn.rongcloud.rtc.center.config.RCRTCConfigImpl;
import cn.rongcloud.rtc.core.StatsReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Audio runs at 32 kbps (silence while disabled); the stand-in microphone picks up a half-scale tone.
 * A sent camera stream runs at its config's maximum rate, a received one at 900 kbps, or 150 kbps as
 * the tiny layer; video in any other state than NORMAL carries nothing.
 */
public class RTCConnectionHolder {
    private static final int AUDIO_KBPS = 32;
    private static final int VIDEO_KBPS = 900;
    private static final int TINY_KBPS = 150;
    private static final int RECEIVED_FPS = 15;
    private static final int TONE_LEVEL = 16384;

    private final PeerConnectionFactoryHolder factory;
    private final RCRTCConfigImpl config;
    /** Each track with {bytes so far, time they were counted to}. */
    private final Map<IStreamResource, long[]> senders = new LinkedHashMap<>();
    private final Map<IStreamResource, long[]> receivers = new LinkedHashMap<>();

    public RTCConnectionHolder(PeerConnectionFactoryHolder factory, RCRTCConfigImpl config, RTCConnectionEvents events) {
        this.factory = factory;
        this.config = config;
    }

    synchronized void add(IStreamResource stream, boolean send) {
        (send ? senders : receivers).put(stream, new long[]{0, SystemClock.elapsedRealtime()});
    }

    synchronized boolean remove(IStreamResource stream) {
        return senders.remove(stream) != null | receivers.remove(stream) != null;
    }

    synchronized boolean isReceiving(IStreamResource stream) {
        return receivers.containsKey(stream);
    }

    synchronized List<IStreamResource> getSenders() {
        return new ArrayList<>(senders.keySet());
    }

    synchronized void clear() {
        senders.clear();
        receivers.clear();
    }

    /**
     * Who each track id belongs to, for the report parser.
     */
    public synchronized HashMap<String, ReportUserInfo> getReportUserInfos() {
        HashMap<String, ReportUserInfo> infos = new HashMap<>();
        for (Map<IStreamResource, long[]> tracks : List.of(senders, receivers)) {
            for (IStreamResource stream : tracks.keySet()) {
                infos.put(factory.getTrackId(stream), new ReportUserInfo(stream.getUserId(), stream.getStreamId()));
            }
        }
        return infos;
    }

    /**
     * One "ssrc" report per track and the active candidate pair with the totals, counted up to now.
     */
    public synchronized StatsReport[] getStats() {
        long now = SystemClock.elapsedRealtime();
        List<StatsReport> reports = new ArrayList<>();
        long bytesSent = track(senders, true, now, reports);
        long bytesReceived = track(receivers, false, now, reports);
        reports.add(new StatsReport("Conn-0", "googCandidatePair", now, new StatsReport.Value[]{
            new StatsReport.Value("googActiveConnection", "true"),
            new StatsReport.Value("bytesSent", String.valueOf(bytesSent)),
            new StatsReport.Value("bytesReceived", String.valueOf(bytesReceived))}));
        return reports.toArray(new StatsReport[0]);
    }

    private long track(Map<IStreamResource, long[]> tracks, boolean send, long now, List<StatsReport> reports) {
        long total = 0;
        for (Map.Entry<IStreamResource, long[]> entry : tracks.entrySet()) {
            IStreamResource stream = entry.getKey();
            long[] count = entry.getValue();
            boolean audio = stream.getMediaType() == RCRTCMediaType.AUDIO;
            boolean on = stream.getResourceState() == RCRTCResourceState.NORMAL;
            String direction = send ? "Sent" : "Received";
            List<StatsReport.Value> values = new ArrayList<>();
            values.add(new StatsReport.Value("googTrackId", factory.getTrackId(stream)));
            values.add(new StatsReport.Value("mediaType", audio ? "audio" : "video"));
            values.add(new StatsReport.Value("googCodecName", audio ? "opus" : "VP8"));
            int kbps = AUDIO_KBPS;
            if (audio) {
                values.add(new StatsReport.Value(send ? "audioInputLevel" : "audioOutputLevel", on ? "" + TONE_LEVEL : "0"));
            } else {
                RCRTCVideoResolution resolution;
                int fps;
                if (send) {
                    RCRTCVideoStreamConfig video = ((RCRTCCameraOutputStream) stream).getVideoConfig();
                    resolution = video.getVideoResolution();
                    fps = video.getVideoFps().getFps();
                    kbps = video.getMaxRate();
                } else {
                    boolean tiny = ((RCRTCVideoInputStream) stream).getStreamType() == RCRTCStreamType.TINY;
                    resolution = tiny ? RCRTCVideoResolution.RESOLUTION_240_320 : RCRTCVideoResolution.RESOLUTION_480_640;
                    fps = RECEIVED_FPS;
                    kbps = tiny ? TINY_KBPS : VIDEO_KBPS;
                }
                kbps = on ? kbps : 0;
                values.add(new StatsReport.Value("googFrameRate" + direction, "" + (on ? fps : 0)));
                values.add(new StatsReport.Value("googFrameWidth" + direction, "" + resolution.getWidth()));
                values.add(new StatsReport.Value("googFrameHeight" + direction, "" + resolution.getHeight()));
                values.add(new StatsReport.Value("codecImplementationName",
                    (send ? config.isHardwareEncoder() : config.isHardwareDecoder()) ? "MediaCodec" : "libvpx"));
            }
            // kbit/s times ms is bits, so bytes are kbps * ms / 8
            count[0] += kbps * (now - count[1]) / 8;
            count[1] = now;
            values.add(new StatsReport.Value("bytes" + direction, "" + count[0]));
            values.add(new StatsReport.Value("packets" + direction, "" + count[0] / (audio ? 80 : 1200)));
            // Always zero in this stub, whereas WebRTC's ssrc reports count the packets actually
            // lost.
            values.add(new StatsReport.Value("packetsLost", "0"));
            reports.add(new StatsReport("ssrc_" + factory.getTrackId(stream) + "_" + direction, "ssrc", now,
                values.toArray(new StatsReport.Value[0])));
            total += count[0];
        }
        return total;
    }
}

/*
 * Sets up and drives the native WebRTC layer behind IWebRTCCore: loading the class loads the
 * native library, and the constructor builds one PeerConnectionFactoryHolder shared by everything
 * after it. initPeerConnection then builds a connection holder, a status report manager and an
 * RTCPubSubManager on that factory. Every publish, subscribe, resize, reconnect and SDP call is
 * passed to that pub/sub manager unchanged. closePeerConnection tears down the per-connection
 * objects, and release also frees the factory and detaches it from SignalManager, so the order is
 * construct, initPeerConnection, then pub/sub calls, then close or release.
 */
package cn.rongcloud.rtc.webrtc;

import android.content.Context;
import android.util.Pair;

import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCStatusReportListener;
import cn.rongcloud.rtc.api.report.RTCStatusReportManager;
import cn.rongcloud.rtc.api.stream.RCRTCLiveInfo;
import cn.rongcloud.rtc.base.RCRTCAVStreamType;
import cn.rongcloud.rtc.base.RCRTCRoomType;
import cn.rongcloud.rtc.center.config.RCRTCConfigImpl;
import cn.rongcloud.rtc.core.MediaConstraints;
import cn.rongcloud.rtc.core.audio.AudioDeviceModule;
import cn.rongcloud.rtc.proxy.message.messagebeans.MediaResourceInfo;
import cn.rongcloud.rtc.signal.SignalManager;
import cn.rongcloud.rtc.stat.RongRtcStatMagr;
import cn.rongcloud.rtc.utils.FinLog;

import java.util.List;

import org.json.JSONObject;

/**
 * RTC-WebRTC接口实现类，实现底层WebRTC访问接口，包括：
 * <ul>
 * <li>为RTC工具类提供必要的接口，实现PeerConnection管理
 * <li>为RTC工具类提供底层WebRTC数据和方法
 * </ul>
 */
public class WebRTCCoreImpl implements IWebRTCCore {
    private static final String TAG = "WebRTCCoreImpl";

    static {
        try {
            System.loadLibrary("_RongRTC_so");
            FinLog.d(TAG, "'lib_RongRTC_so.so' loaded!");
        } catch (Exception | UnsatisfiedLinkError error) {
            FinLog.e(TAG, error.getMessage());
            throw new RuntimeException("load 'lib_RongRTC_so.so' failed!!");
        }
    }

    private Context mContext;
    private RCRTCConfigImpl mRTCConfig;
    private RTCPubSubManager mPubSubManager;
    private RTCStatusReportManager mStatusReport;
    /**
     * Kept so that a listener set before initPeerConnection is applied to the status report
     * manager created there.
     */
    private IRCRTCStatusReportListener mStatusReportListener;

    /**
     * Created once in the constructor and shared by every connection holder and pub/sub manager
     * built later; it is released only in release().
     */
    protected PeerConnectionFactoryHolder mRTCFactory;

    public WebRTCCoreImpl(
            Context context,
            RCRTCConfigImpl config,
            AudioDeviceModule audioModule,
            MediaConstraints constraints
    ) {
        this.mContext = context;
        this.mRTCConfig = config;
        mRTCFactory = new PeerConnectionFactoryHolder(context, config, audioModule, constraints);
        // Registers the factory holder as key listener on the process-wide SignalManager
        // singleton; release() clears it again by passing null.
        SignalManager.getInstance().setObfuscationKeyListener(mRTCFactory);
    }

    @Override
    public void initPeerConnection(
            String stateId,
            int stateIndex,
            RTCConnectionEvents observer
    )
            throws NullPointerException {
        // Builds a new connection holder, status report manager and pub/sub manager on each call,
        // overwriting the fields; the stored listener, the observer, the global stat manager and
        // the pub/sub manager all receive the same connection or report instance. A null observer
        // or config throws NullPointerException here.
        RTCConnectionHolder connection = new RTCConnectionHolder(mRTCFactory, mRTCConfig, observer);
        mStatusReport = new RTCStatusReportManager(connection, mRTCConfig.getStatusReportInterval());
        mStatusReport.setRTCStatusReportListener(mStatusReportListener);
        observer.setStatusReportManager(mStatusReport);
        RongRtcStatMagr.instance.setRTCConnectionHolder(connection);
        mPubSubManager = new RTCPubSubManager(connection, stateId, mRTCFactory, stateIndex, mStatusReport);
    }

    @Override
    public void bindingTrack(IStreamResource resource) throws NullPointerException {
        // Goes straight to the factory holder, so it works right after construction without
        // initPeerConnection.
        mRTCFactory.bindingTrack(resource);
    }

    @Override
    public void publishStream(
            String stateId,
            String roomId,
            RCRTCRoomType stateType,
            List<? extends IStreamResource> audioList,
            List<? extends IStreamResource> cusAudioList,
            List<? extends IStreamResource> videoList,
            IRCRTCResultDataCallback<Pair<List<MediaResourceInfo>, RCRTCLiveInfo>> callback
    ) {
        // Each pub/sub call below delegates to mPubSubManager, which is null before
        // initPeerConnection and after closePeerConnection, so calling at those times throws
        // NullPointerException.
        mPubSubManager.publishStreams(stateId, roomId, stateType, audioList, cusAudioList, videoList, callback);
    }

    @Override
    public void unpublishedStreams(
            String stateId,
            String roomId,
            RCRTCRoomType stateType,
            List<? extends IStreamResource> audioList,
            List<? extends IStreamResource> cusAudioList,
            List<? extends IStreamResource> videoList,
            IRCRTCResultDataCallback<List<MediaResourceInfo>> callback
    ) {
        mPubSubManager.unpublishedStreams(stateId, roomId, stateType, audioList, cusAudioList, videoList, callback);
    }

    @Override
    public void subscribeStreams(
            String stateId,
            String roomId,
            RCRTCRoomType stateType,
            List<? extends IStreamResource> audioList,
            List<? extends IStreamResource> cusAudioList,
            IRCRTCResultCallback callback
    ) {
        // No video list is passed when subscribing, unlike unsubscribeStreams.
        mPubSubManager.subscribeStreams(stateId, roomId, stateType, audioList, cusAudioList, callback);
    }

    @Override
    public void unsubscribeStreams(
            String stateId,
            String roomId,
            RCRTCRoomType stateType,
            List<? extends IStreamResource> audioList,
            List<? extends IStreamResource> cusAudioList,
            List<? extends IStreamResource> videoList,
            IRCRTCResultCallback callback
    ) {
        mPubSubManager.unsubscribeStreams(stateId, roomId, stateType, audioList, cusAudioList, videoList, callback);
    }

    @Override
    public void subscribeLiveStream(
            String roomId,
            RCRTCAVStreamType streamType,
            IRCRTCResultCallback callback
    ) {
        mPubSubManager.subscribeLiveStream(roomId, streamType, callback);
    }

    @Override
    public void exchangeVideoSize(
            String stateId,
            String roomId,
            RCRTCRoomType stateType,
            List<? extends IStreamResource> videoList,
            List<IStreamResource> needSwitchVideo,
            IRCRTCResultCallback callback
    ) {
        mPubSubManager.exchangeVideoSize(stateId, roomId, stateType, videoList, needSwitchVideo, callback);
    }

    @Override
    public void reconnectConnection(
            String stateId,
            String roomId,
            RCRTCRoomType stateType,
            boolean isSubscribe,
            List<? extends IStreamResource> audioList,
            List<IStreamResource> videoList,
            IRCRTCResultDataCallback<Pair<List<MediaResourceInfo>, RCRTCLiveInfo>> callback
    ) {
        mPubSubManager.reConnected(stateId, roomId, stateType, isSubscribe, audioList, videoList, callback);
    }

    @Override
    public void exchangeRemoteSDP(
            boolean isPub,
            String stateId,
            String roomId,
            RCRTCRoomType stateType,
            List<? extends IStreamResource> audioResources,
            List<? extends IStreamResource> videoResources,
            IRCRTCResultDataCallback<Pair<List<MediaResourceInfo>, JSONObject>> callback
    ) {
        // Unlike publishStream, the callback pairs the resource list with a JSONObject rather than
        // live info.
        mPubSubManager.exchangeRemoteSDP(isPub, stateId, roomId, stateType, audioResources, videoResources, callback);
    }

    @Override
    public void setRTCStatusReportListener(IRCRTCStatusReportListener listener) {
        this.mStatusReportListener = listener;
        // Null before initPeerConnection and after closePeerConnection; then only the field is
        // stored, and it is applied on the next initPeerConnection.
        if (this.mStatusReport != null) {
            this.mStatusReport.setRTCStatusReportListener(listener);
        }
    }

    @Override
    public void closePeerConnection() {
        FinLog.d(TAG, "closePeerConnection");
        // Releases the pub/sub manager before stopping the status report; both are nulled so a
        // later initPeerConnection starts fresh and pub/sub calls in between fail with
        // NullPointerException.
        if (mPubSubManager != null) {
            mPubSubManager.release();
        }
        mPubSubManager = null;
        if (mStatusReport != null) {
            mStatusReport.stop();
        }
        mStatusReport = null;
    }

    @Override
    public void release() {
        FinLog.d(TAG, "release");
        // Runs closePeerConnection first so the connection-level objects are released before the
        // shared factory they were built on.
        closePeerConnection();
        this.mStatusReportListener = null;
        if (mRTCFactory != null) {
            mRTCFactory.release();
        }
        SignalManager.getInstance().setObfuscationKeyListener(null);
    }
}

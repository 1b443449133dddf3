// Stand-in for the RTC SDK's engine entry point; the engine is the stand-in RTCEngineImpl.
package cn.rongcloud.rtc.api;

import android.content.Context;

import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCStatusReportListener;
import cn.rongcloud.rtc.api.callback.RCRTCLiveCallback;
import cn.rongcloud.rtc.api.stream.RCRTCCameraOutputStream;
import cn.rongcloud.rtc.api.stream.RCRTCMicOutputStream;
import cn.rongcloud.rtc.base.RCRTCAVStreamType;
import cn.rongcloud.rtc.engine.RTCEngineImpl;

public abstract class RCRTCEngine {

    public static RCRTCEngine getInstance() {
        return RTCEngineImpl.getInstance();
    }

    /**
     * Needs the IM connection: the local user is the connected IM user.
     */
    public abstract void init(Context context, RCRTCConfig config);

    public abstract void unInit();

    public abstract void joinRoom(String roomId, IRCRTCResultDataCallback<RCRTCRoom> callback);

    public abstract void leaveRoom(IRCRTCResultCallback callback);

    public abstract void registerStatusReportListener(IRCRTCStatusReportListener listener);

    public abstract RCRTCCameraOutputStream getDefaultVideoStream();

    public abstract RCRTCMicOutputStream getDefaultAudioStream();

    public abstract void enableSpeaker(boolean enable);

    public abstract void subscribeLiveStream(String url, RCRTCAVStreamType streamType, RCRTCLiveCallback callback);

    public abstract void unsubscribeLiveStream(String url, IRCRTCResultCallback callback);
}

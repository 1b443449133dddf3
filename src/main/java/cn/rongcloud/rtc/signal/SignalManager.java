package cn.rongcloud.rtc.signal;

import cn.rongcloud.rtc.base.DataResult;
import cn.rongcloud.rtc.webrtc.PeerConnectionFactoryHolder;

import io.rong.imlib.model.RTCStatusDate;

/**
 * The engine's one signalling channel, carried by the IM connection.
 */
public class SignalManager {
    private static final SignalManager INSTANCE = new SignalManager();
    private final IMSignalWrapper signal = new IMSignalWrapper();
    /**
     * Null until it is set, and null again whenever null is passed in.
     */
    private PeerConnectionFactoryHolder obfuscationKeyListener;

    public static SignalManager getInstance() {
        return INSTANCE;
    }

    public IMSignalWrapper getSignal() {
        return signal;
    }

    /**
     * Stores the user's resource entries and sends the requests to the room under setName; blocks
     * until the server answers, so it must not run on the thread that delivers IM callbacks.
     */
    public DataResult syncRTCSetUserResource(String roomId, RTCStatusDate[] uris, String setName,
        RTCStatusDate[] requests) {
        // Delegates to rtcSetUserResource with true and null as its last two arguments and returns
        // that DataResult unchanged.
        return signal.rtcSetUserResource(roomId, uris, setName, requests, true, null);
    }

    /**
     * The media factory that takes the room's media obfuscation key; null when it is released.
     */
    public void setObfuscationKeyListener(PeerConnectionFactoryHolder listener) {
        obfuscationKeyListener = listener;
    }
}

// Stand-in for the RTC SDK's default camera stream: camera on/off, front/back and mute, with no capture.
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;
import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCResourceState;
import cn.rongcloud.rtc.core.CameraVideoCapturer;

/**
 * Its state is NORMAL only while the camera runs and the stream is not muted.
 */
public class RCRTCCameraOutputStream extends RCRTCOutputStream {
    private volatile RCRTCVideoStreamConfig config = RCRTCVideoStreamConfig.Builder.create().build();
    private boolean cameraOn;
    private boolean frontCamera = true;
    private boolean muted;

    public RCRTCCameraOutputStream(String userId) {
        super(userId, RCRTCMediaType.VIDEO, RCRTCResourceState.DISABLED);
    }

    public void setVideoConfig(RCRTCVideoStreamConfig config) {
        this.config = config;
    }

    public RCRTCVideoStreamConfig getVideoConfig() {
        return config;
    }

    /**
     * cameraId -1 takes the camera on the side asked for.
     */
    public void startCamera(int cameraId, boolean isFrontCamera, IRCRTCResultDataCallback<Boolean> callback) {
        // Ignores cameraId whatever its value and calls back success(true) at once on the calling
        // thread, where the SDK opens the chosen camera.
        frontCamera = isFrontCamera;
        cameraOn = true;
        update();
        callback.onSuccess(true);
    }

    public void stopCamera() {
        cameraOn = false;
        update();
    }

    public void switchCamera(CameraVideoCapturer.CameraSwitchHandler handler) {
        switchCamera(-1, !frontCamera, handler);
    }

    public void switchCamera(int cameraId, boolean isFrontCamera, CameraVideoCapturer.CameraSwitchHandler handler) {
        if (!cameraOn) {
            handler.onCameraSwitchError("The camera is not started");
            return;
        }
        frontCamera = isFrontCamera;
        handler.onCameraSwitchDone(frontCamera);
    }

    public void mute(boolean mute) {
        muted = mute;
        update();
    }

    public void setVideoView(RCRTCVideoView view) {
        view.show(this);
    }

    private void update() {
        setResourceState(cameraOn && !muted ? RCRTCResourceState.NORMAL : RCRTCResourceState.DISABLED);
    }
}

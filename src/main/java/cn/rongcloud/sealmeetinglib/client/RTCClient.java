/*
 * Wraps the RTC engine singleton for a meeting screen. It covers joining and leaving a room,
 * publishing the local default streams, subscribing to and unsubscribing from remote and live
 * streams, camera, microphone and speaker control, and flattening status reports into a list.
 * joinRtcRoom initializes the engine, applies the default video config, joins, and stores the room
 * in rtcRoom. Most subscribe and unsubscribe methods dereference rtcRoom, so they depend on a
 * successful join first. Outcomes go out through logs, caller callbacks, EventBus events and flags
 * cached in CacheManager. startCamera publishes the default streams while the cached publish flag
 * is false, and leaveRoom sets that flag back to false.
 */
package cn.rongcloud.sealmeetinglib.client;

import android.content.Context;
import android.media.AudioManager;

import cn.rongcloud.common.manager.CacheManager;
import cn.rongcloud.common.manager.ThreadManager;
import cn.rongcloud.common.util.log.SLog;
import cn.rongcloud.rtc.api.RCRTCConfig;
import cn.rongcloud.rtc.api.RCRTCEngine;
import cn.rongcloud.rtc.api.RCRTCRemoteUser;
import cn.rongcloud.rtc.api.RCRTCRoom;
import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCStatusReportListener;
import cn.rongcloud.rtc.api.callback.RCRTCLiveCallback;
import cn.rongcloud.rtc.api.report.StatusBean;
import cn.rongcloud.rtc.api.report.StatusReport;
import cn.rongcloud.rtc.api.stream.RCRTCAudioInputStream;
import cn.rongcloud.rtc.api.stream.RCRTCInputStream;
import cn.rongcloud.rtc.api.stream.RCRTCLiveInfo;
import cn.rongcloud.rtc.api.stream.RCRTCOutputStream;
import cn.rongcloud.rtc.api.stream.RCRTCVideoInputStream;
import cn.rongcloud.rtc.api.stream.RCRTCVideoStreamConfig;
import cn.rongcloud.rtc.base.RCRTCAVStreamType;
import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCParamsType;
import cn.rongcloud.rtc.base.RCRTCResourceState;
import cn.rongcloud.rtc.base.RCRTCStreamType;
import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.rtc.core.CameraVideoCapturer;
import cn.rongcloud.sealmeetinglib.common.IJoinRTCRoomCallBack;
import cn.rongcloud.sealmeetinglib.common.ISubscribeStreamCallBack;
import cn.rongcloud.sealmeetinglib.common.IUnSubscribeStreamCallBack;
import cn.rongcloud.sealmeetinglib.common.LeaveRoomCallBack;
import cn.rongcloud.sealmeetinglib.common.RTCEventsListenerAdapter;
import cn.rongcloud.sealmeetinglib.event.RTCEvent;
import cn.rongcloud.sealmeetinglib.util.ResolutionType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Used only through getInstance. The private constructor and the nested holder class give one
 * shared instance, so the rtcRoom captured at join time is seen by every caller.
 */
public class RTCClient {

    private static final String TAG = "SealMeeting";

    /**
     * Substring that publishDefaultStream matches against output stream tags, so that streams
     * tagged as small streams are not cached as the main video stream id.
     */
    private static final String TAG_STREAM_TINY = "tiny";

    private int lastSpeakingLevel;

    /**
     * Assigned only in the join success callback and read without a null check by the subscribe
     * and unsubscribe methods. Calling those before the join succeeds throws a
     * NullPointerException.
     */
    private RCRTCRoom rtcRoom;

    private RTCClient() {
    }

    /**
     * The holder class is loaded on the first call, and the JVM's class initialization rules make
     * creating INSTANCE happen once, even with concurrent first callers.
     */
    public static RTCClient getInstance() {
        return RTCClientHelper.INSTANCE;
    }

    /**
     * Called from joinRtcRoom on every join, so the engine is initialized again with the fixed
     * codec config each time a room is joined.
     */
    private void init(Context context, RCRTCConfig config) {
        RCRTCEngine.getInstance().init(context, config);
    }

    /**
     * Releases the engine. A later joinRtcRoom initializes it again through init before joining.
     */
    public void unInit() {
        RCRTCEngine.getInstance().unInit();
    }

    public void joinRtcRoom(Context context, String roomId,
        IJoinRTCRoomCallBack iJoinRTCRoomCallBack) {
        // Turns off both hardware decoding and hardware encoding, so the engine uses software
        // codecs for every room joined through this method.
        RCRTCConfig config = RCRTCConfig.Builder.create()
            .enableHardwareDecoder(false)
            .enableHardwareEncoder(false).build();
        // Passes the application context so the engine holds no reference to a shorter-lived
        // component such as an Activity.
        init(context.getApplicationContext(), config);

        //设置默认分辨率配置，加入房间使用
        RCRTCVideoStreamConfig.Builder videoConfigBuilder = RCRTCVideoStreamConfig.Builder.create()
            .setVideoResolution(
                RCRTCParamsType.RCRTCVideoResolution.RESOLUTION_480_640)
            .setVideoFps(RCRTCParamsType.RCRTCVideoFps.Fps_30)
            .setMinRate(200)
            .setMaxRate(900);
        // Caches the 480 resolution type so other code reading the meeting resolution matches the
        // 480x640 config built just above.
        CacheManager.getInstance().cacheMeetingResolution(ResolutionType.RESOLUTION_480.getContent());
        RCRTCVideoStreamConfig rcrtcVideoStreamConfig = videoConfigBuilder.build();
        // The config is applied only when build returns non-null. Otherwise the default video
        // stream keeps whatever config it already had.
        if (rcrtcVideoStreamConfig != null) {
            // Set before joinRoom so that the default video stream, once published, uses 480x640
            // at 30 fps with a rate range of 200 to 900.
            RCRTCEngine.getInstance().getDefaultVideoStream()
                .setVideoConfig(rcrtcVideoStreamConfig);
        }

        RCRTCEngine.getInstance().joinRoom(roomId,
            new IRCRTCResultDataCallback<RCRTCRoom>() {
                @Override
                public void onSuccess(final RCRTCRoom data) {
                    // A null room is logged as a failure, and the method returns without calling
                    // either callback method or storing anything.
                    if (data == null) {
                        SLog.e(TAG, "Failed to join RTC room");
                        return;
                    }
                    // Stored before onJoinSuccess runs, so a caller that subscribes to streams
                    // inside that callback finds rtcRoom already set.
                    rtcRoom = data;
                    SLog.e(TAG, "Join RTC room successfully");
                    //注册房间事件
                    data.registerRoomListener(new RTCEventsListenerAdapter());

                    if (iJoinRTCRoomCallBack != null) {
                        iJoinRTCRoomCallBack.onJoinSuccess(data);
                    }
                    // A new status listener is registered after each successful join. It posts
                    // connection stats and received audio levels to the default EventBus as
                    // events, for subscribers elsewhere to consume.
                    RCRTCEngine.getInstance()
                        .registerStatusReportListener(new IRCRTCStatusReportListener() {
                            @Override
                            public void onConnectionStats(StatusReport statusReport) {
                                super.onConnectionStats(statusReport);
                                EventBus.getDefault()
                                    .post(new RTCEvent.NetStateChangeEvent(statusReport));
                            }

                            @Override
                            public void onAudioReceivedLevel(HashMap<String, String> levels) {
                                super.onAudioReceivedLevel(levels);
                                EventBus.getDefault()
                                    .post(new RTCEvent.RoomAudioChangeEvent(levels));
                            }
                        });
                }

                @Override
                public void onFailed(final RTCErrorCode errorCode) {
                    // Logs both the numeric value and the reason text, then forwards the same
                    // error code to the caller.
                    SLog.e(TAG, "Failed to join RTC room: code:" + errorCode.getValue() + "--"
                        + errorCode.getReason());
                    if (iJoinRTCRoomCallBack != null) {
                        iJoinRTCRoomCallBack.onJoinFail(errorCode);
                    }
                }
            });
    }

    /**
     * Leaves through the engine rather than through rtcRoom. On success it clears the cached
     * publish and call flags before notifying the caller.
     */
    public void leaveRoom(String roomId, LeaveRoomCallBack leaveRoomCallBack) {
        RCRTCEngine.getInstance().leaveRoom(new IRCRTCResultCallback() {
            @Override
            public void onSuccess() {
                SLog.e(TAG, "RTC exit successful");
                // Resetting this flag makes the next startCamera after a rejoin publish the
                // default streams again. If it stayed true, the camera would start but nothing
                // would be published.
                CacheManager.getInstance().cacheMeetingPublishDefStatus(false);
                CacheManager.getInstance().cacheMeetingCallStatus(false);
                if (null != leaveRoomCallBack) {
                    leaveRoomCallBack.leaveSuccess();
                }
            }

            @Override
            public void onFailed(RTCErrorCode errorCode) {
                SLog.e(TAG, "Exit RTC failed: " + errorCode.getValue());
                if (null != leaveRoomCallBack) {
                    leaveRoomCallBack.leaveFail(errorCode);
                }
            }
        });
    }


    /**
     * 默认发布音视频设备
     */
    public void publishDefaultLiveStream(RCRTCRoom room) {
        // A null room returns silently. The live info delivered on success is neither logged nor
        // forwarded, so the caller gets no result.
        if (room == null) {
            return;
        }
        room.getLocalUser()
            .publishDefaultLiveStreams(new IRCRTCResultDataCallback<RCRTCLiveInfo>() {
                @Override
                public void onSuccess(RCRTCLiveInfo liveInfo) {

                }

                @Override
                public void onFailed(RTCErrorCode code) {
                }
            });
    }

    /**
     * Subscribes by live URL through the engine, not through the room. Success and failure are
     * only logged, and the received audio and video streams are not handled here.
     */
    public void subscribeDefaultLiveStream(String liveURL, RCRTCAVStreamType streamType) {
        RCRTCEngine.getInstance()
            .subscribeLiveStream(liveURL, streamType, new RCRTCLiveCallback() {

                @Override
                public void onSuccess() {
                    SLog.e(TAG, "The subscriber anchor was successful");
                }

                @Override
                public void onFailed(RTCErrorCode code) {
                    SLog.e(TAG,
                        "The subscriber anchor failed：" + code.getValue() + "-" + code.getReason());
                }

                @Override
                public void onAudioStreamReceived(RCRTCAudioInputStream audioInputStream) {
                }

                @Override
                public void onVideoStreamReceived(RCRTCVideoInputStream videoInputStream) {
                }
            });
    }

    /**
     * Results are only logged. unsubscribeLiveAVStream does the same call but hands the result to
     * a caller's callback.
     */
    public void unSubscribeLiveStream(String liveURL) {
        RCRTCEngine.getInstance().unsubscribeLiveStream(liveURL, new IRCRTCResultCallback() {
            @Override
            public void onSuccess() {
                SLog.e(TAG, "Unsubscribe anchor successful");
            }

            @Override
            public void onFailed(RTCErrorCode code) {
                SLog.e(TAG,
                    "Unsubscribe anchor failed：" + code.getValue() + "-" + code.getReason());
            }
        });

    }

    /**
     * 发布默认音视频 ，加入房间成功后调用
     */
    public void publishDefaultStream(RCRTCRoom rcrtcRoom) {
        // Without a room the method logs and returns. startCamera relies on this when it calls it
        // with a possibly unset rtcRoom.
        if (rcrtcRoom == null) {
            SLog.e(TAG, "The published resource RCRTCRoom is null");
            return;
        }
        rcrtcRoom.getLocalUser().publishDefaultStreams(new IRCRTCResultCallback() {
            @Override
            public void onSuccess() {
                SLog.e(TAG, "The default resource was published successfully");
                // Marks the streams as published before scanning, so a later successful
                // startCamera does not publish them again.
                CacheManager.getInstance().cacheMeetingPublishDefStatus(true);
                //缓存本地发布的大流视频流 ID
                List<RCRTCOutputStream> outputStreams = rcrtcRoom.getLocalUser().getStreams();
                for (RCRTCOutputStream outputStream : outputStreams) {
                    if (outputStream.getMediaType() == RCRTCMediaType.VIDEO
                        && outputStream.getResourceState() == RCRTCResourceState.NORMAL
                        && !outputStream.getTag().contains(TAG_STREAM_TINY)) {
                        CacheManager.getInstance().cacheMeetingHostStreamUserId(outputStream.getStreamId());
                    }
                }
            }

            @Override
            public void onFailed(RTCErrorCode errorCode) {
                SLog.e(TAG, "Failed to publish the default audio resource：" + errorCode.getValue()
                    + errorCode.getReason());
            }
        });
    }

    /**
     * Returns without doing anything for a null user or a user with no streams. Otherwise it
     * unsubscribes all of the user's streams, audio and video, in a single call, and only logs the
     * outcome.
     */
    public void unSubscribeStreams(RCRTCRemoteUser remoteUser) {
        if (remoteUser == null) {
            return;
        }
        if (remoteUser.getStreams().isEmpty()) {
            return;
        }
        rtcRoom.getLocalUser().unsubscribeStreams(remoteUser.getStreams(),
            new IRCRTCResultCallback() {
                @Override
                public void onSuccess() {
                    SLog.e(TAG, "Unsubscribe successful");
                }

                @Override
                public void onFailed(RTCErrorCode errorCode) {
                    SLog.e(TAG,
                        "Unsubscribe failed：" + errorCode.getValue() + errorCode.getReason()
                    );
                }
            });
    }

    /**
     * 移除指定remoteUser的视频流
     */
    public void unSubScribeVideoStream(RCRTCRemoteUser remoteUser,
        IUnSubscribeStreamCallBack iUnSubscribeStreamCallBack) {
        // Issues one unsubscribe per video stream, so the callback fires once for each video
        // stream. If the user has only audio streams, the callback never fires.
        for (RCRTCInputStream inputStream : remoteUser.getStreams()) {
            if (inputStream.getMediaType() == RCRTCMediaType.VIDEO) {
                rtcRoom.getLocalUser().unsubscribeStream(inputStream, new IRCRTCResultCallback() {
                    @Override
                    public void onSuccess() {
                        SLog.e(TAG, "Unsubscribe Video successfully");
                        if (iUnSubscribeStreamCallBack != null) {
                            iUnSubscribeStreamCallBack.unSubscribeSuccess();
                        }
                    }

                    @Override
                    public void onFailed(RTCErrorCode errorCode) {
                        SLog.e(TAG,
                            "Unsubscribe Video failed：" + errorCode.getValue() + errorCode
                                .getReason());
                        if (iUnSubscribeStreamCallBack != null) {
                            iUnSubscribeStreamCallBack.unSubscribeFail(errorCode);
                        }
                    }
                });
            }
        }
    }

    /**
     * Non-video streams are ignored, and the callback is not called for them.
     */
    public void unSubScribeVideoStream(RCRTCInputStream rcrtcInputStream,
        IUnSubscribeStreamCallBack iUnSubscribeStreamCallBack) {
        if (rcrtcInputStream.getMediaType() == RCRTCMediaType.VIDEO) {
            rtcRoom.getLocalUser().unsubscribeStream(rcrtcInputStream, new IRCRTCResultCallback() {
                @Override
                public void onSuccess() {
                    SLog.e(TAG, "Unsubscribe Video successfully");
                    if (iUnSubscribeStreamCallBack != null) {
                        iUnSubscribeStreamCallBack.unSubscribeSuccess();
                    }

                }

                @Override
                public void onFailed(RTCErrorCode errorCode) {
                    SLog.e(TAG,
                        "Unsubscribe Video failed：" + errorCode.getValue() + errorCode.getReason());
                    if (iUnSubscribeStreamCallBack != null) {
                        iUnSubscribeStreamCallBack.unSubscribeFail(errorCode);
                    }
                }
            });
        }
    }


    /**
     * 订阅音频流
     */
    public void subscribeAudioStream(List<RCRTCInputStream> streams,
        final ISubscribeStreamCallBack iSubscribeStreamCallBack) {
        // A null or empty list returns with no callback. Otherwise there is one subscribe call per
        // audio stream. For example, two audio streams and one video stream give two calls and up
        // to two callbacks.
        if (streams == null || streams.size() <= 0) {
            return;
        }
        for (RCRTCInputStream inputStream : streams) {
            if (inputStream.getMediaType() == RCRTCMediaType.AUDIO) {
                rtcRoom.getLocalUser().subscribeStream(inputStream, new IRCRTCResultCallback() {
                    @Override
                    public void onSuccess() {
                        SLog.e(TAG, "Subscriber's single audio resource successfully subscribed");
                        if (null != iSubscribeStreamCallBack) {
                            iSubscribeStreamCallBack.subscribeSuccess();
                        }
                    }

                    @Override
                    public void onFailed(RTCErrorCode errorCode) {
                        SLog.e(TAG,
                            "Subscriber failed to subscribe to a single audio resource : " + errorCode
                                .getReason()
                        );
                        if (null != iSubscribeStreamCallBack) {
                            iSubscribeStreamCallBack.subscribeFail(errorCode);
                        }
                    }
                });
            }
        }
    }

    /**
     * 订阅流
     */
    public void subscribeVideoStream(final RCRTCInputStream inputStream, boolean isH5Screen,
        final ISubscribeStreamCallBack iSubscribeStreamCallBack) {
        // Tag filter. With isH5Screen true, only streams whose tag equals "RongCloudRTC" pass.
        // With it false, those same streams are skipped. A filtered stream returns without any
        // callback.
        if (isH5Screen) {//H5分享屏幕
            if (!inputStream.getTag().equals("RongCloudRTC")) {
                return;
            }
        } else {
            if (inputStream.getTag().equals("RongCloudRTC")) {
                return;
            }
        }
        rtcRoom.getLocalUser().subscribeStream(inputStream, new IRCRTCResultCallback() {
            @Override
            public void onSuccess() {
                SLog.e(TAG, "Subscriber's single video resource successfully subscribed");
                if (iSubscribeStreamCallBack != null) {
                    // Both outcomes are posted to the UI thread through ThreadManager. The
                    // two-argument overload instead calls back on whatever thread the engine uses.
                    ThreadManager.getInstance().runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            iSubscribeStreamCallBack.subscribeSuccess();
                        }
                    });
                }
            }

            @Override
            public void onFailed(final RTCErrorCode errorCode) {
                SLog.e(TAG,
                    "Subscriber failed to subscribe to a single video resource : " + errorCode
                        .getReason()
                );
                if (iSubscribeStreamCallBack != null) {
                    ThreadManager.getInstance().runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            iSubscribeStreamCallBack.subscribeFail(errorCode);
                        }
                    });
                }
            }
        });
    }

    /**
     * 订阅远端用户视频流
     */
    public void subscribeVideoStream(final RCRTCInputStream inputStream,
        final ISubscribeStreamCallBack iSubscribeStreamCallBack) {
        // Subscribes the stream unconditionally, with no tag or media-type check, and calls back
        // directly on the engine's callback thread.
        rtcRoom.getLocalUser().subscribeStream(inputStream, new IRCRTCResultCallback() {
            @Override
            public void onSuccess() {
                SLog.e(TAG, "Subscriber's single video resource successfully subscribed");
                if (iSubscribeStreamCallBack != null) {
                    iSubscribeStreamCallBack.subscribeSuccess();
                }
            }

            @Override
            public void onFailed(RTCErrorCode errorCode) {
                SLog.e(TAG,
                    "Subscriber failed to subscribe to a single video resource : " + errorCode
                        .getReason()
                );
                if (iSubscribeStreamCallBack != null) {
                    iSubscribeStreamCallBack.subscribeFail(errorCode);
                }
            }
        });
    }

    /**
     * 单流订阅
     */
    public void subscribeStream(RCRTCRoom rcrtcRoom, final RCRTCInputStream inputStream) {
        // A null room falls back to the stored rtcRoom. Results are only logged.
        if (rcrtcRoom == null) {
            rcrtcRoom = this.rtcRoom;
        }
        rcrtcRoom.getLocalUser().subscribeStream(inputStream, new IRCRTCResultCallback() {
            @Override
            public void onSuccess() {
                SLog.e(TAG, "Single resource of remote user subscribed successfully");
            }

            @Override
            public void onFailed(RTCErrorCode errorCode) {
                SLog.e(TAG, "Failed to subscribe to a single resource for a remote user："
                    + errorCode.getValue() + errorCode.getReason()
                );
            }
        });
    }

    /**
     * 切换大小流
     */
    public void switchRemoteStreamType(RCRTCRemoteUser remoteUser,
        RCRTCStreamType streamType) {
        // Null arguments return immediately. Any stream type other than NORMAL or TINY matches
        // neither branch, so nothing is switched.
        if (remoteUser == null || streamType == null) {
            return;
        }
        if (streamType == RCRTCStreamType.NORMAL) {
            remoteUser.switchToNormalStream(new IRCRTCResultCallback() {
                @Override
                public void onSuccess() {
                    SLog.e(TAG, "Switch video streams to stream success");
                }

                @Override
                public void onFailed(RTCErrorCode errorCode) {
                    SLog.e(TAG, "Switch video stream to stream failure" + ":"
                        + errorCode.getValue() + errorCode.getReason());
                }
            });
        } else if (streamType == RCRTCStreamType.TINY) {
            remoteUser.switchToTinyStream(new IRCRTCResultCallback() {
                @Override
                public void onSuccess() {
                    SLog.e(TAG, "Successfully switch video stream to small stream");
                }

                @Override
                public void onFailed(RTCErrorCode errorCode) {
                    SLog.e(TAG, "Failed to switch video stream to small stream" + ":"
                        + errorCode.getValue() + errorCode.getReason());
                }
            });
        }
    }


    /**
     * 切换摄像头
     */
    private void chooseCamera(boolean isCurrentFrontCamera,
        final CameraVideoCapturer.CameraSwitchHandler cameraSwitchHandler) {
        // Maps the current facing to the private switchCamera arguments. true sends camera id 1
        // with the flag true, and false sends id 0 with the flag false.
        if (isCurrentFrontCamera) {
            switchCamera(1, true, cameraSwitchHandler);
        } else {
            switchCamera(0, false, cameraSwitchHandler);
        }
    }

    /**
     * 视频流设置
     */
    public void setCameraStatus(boolean isEnable, boolean isFrontCamera) {
        // Enabling starts capture, which can also trigger the first publish. Disabling only stops
        // capture and leaves published streams in place.
        if (isEnable) {
            startCamera(isFrontCamera);
        } else {
            stopCamera();
        }
    }

    /**
     * Lets the engine toggle to the other camera itself, unlike the private overload, which names
     * a camera id.
     */
    public void switchCamera(CameraVideoCapturer.CameraSwitchHandler cameraSwitchHandler) {
        RCRTCEngine.getInstance().getDefaultVideoStream().switchCamera(cameraSwitchHandler);
    }

    /**
     * 调用该接口可以将摄像头采集切换到另一个前置/后置的摄像头进行视频采集
     */
    private void switchCamera(int cameraId, boolean isFrontCamera,
        CameraVideoCapturer.CameraSwitchHandler cameraSwitchHandler) {
        //调用底层切换摄像头
        RCRTCEngine.getInstance().getDefaultVideoStream()
            .switchCamera(cameraId, isFrontCamera, cameraSwitchHandler);
    }

    /**
     * 开启摄像头采集
     */
    private void startCamera(boolean isFrontCamera) {
        //调用底层接口，通知底层视频层控制摄像头开启
        RCRTCEngine.getInstance().getDefaultVideoStream()
            .startCamera(-1, isFrontCamera, new IRCRTCResultDataCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    // After the camera starts, the default streams are published only while the
                    // cached publish flag is false. So the first camera start after a join
                    // publishes, and later starts do not. If rtcRoom is still null,
                    // publishDefaultStream just logs.
                    SLog.e(TAG, "Camera on successfully");
                    //尚未发布默认流时，发布该摄像头画面
                    if (!CacheManager.getInstance().getMeetingPublishDefStatus()) {
                        publishDefaultStream(rtcRoom);
                    }
                }

                @Override
                public void onFailed(RTCErrorCode errorCode) {
                    SLog.e(TAG, "Camera failed to start："
                        + errorCode.getValue() + errorCode.getReason());
                }
            });
    }

    /**
     * 关闭摄像头采集
     */
    private void stopCamera() {
        //调用底层接口，通知底层视频层关闭摄像头
        RCRTCEngine.getInstance().getDefaultVideoStream().stopCamera();
        // Only capture stops here. The published stream and the cached publish flag are unchanged,
        // so restarting the camera does not publish again.
        SLog.e(TAG, "Camera off");
    }

    /**
     * 视频发布静默
     */
    public void stopVideoPublish(boolean isMute) {
        // Muting also stops the camera. Unmuting does not restart capture, so the camera has to be
        // turned back on separately through setCameraStatus.
        RCRTCEngine.getInstance().getDefaultVideoStream().mute(isMute);
        //关闭摄像头
        if (isMute) {
            stopCamera();
        }
    }

    /**
     * 取消RTC 直播订阅
     */
    public void unsubscribeLiveAVStream(String liveURL, IRCRTCResultCallback ircrtcLiveCallback) {
        // Unlike unSubscribeLiveStream, the result goes to the caller's callback instead of only
        // being logged.
        RCRTCEngine.getInstance().unsubscribeLiveStream(liveURL, ircrtcLiveCallback);

    }

    /**
     * 修改本地设备麦克风
     */
    public void setLocalMicEnable(boolean isEnable) {
        //调用底层接口，设置麦克风是否禁用
        RCRTCEngine.getInstance().getDefaultAudioStream().setMicrophoneDisable(!isEnable);
    }

    /**
     * 设置扬声器状态
     */
    public void setSpeakerEnable(boolean isEnable) {
        // Routes speaker output through the engine. isSpeakerphoneOn below reads the state from
        // Android's AudioManager instead.
        RCRTCEngine.getInstance().enableSpeaker(isEnable);
    }

    /**
     * Reads the system AudioManager state. If the service lookup returns null, the speaker is
     * reported as off.
     */
    public boolean isSpeakerphoneOn(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(
            Context.AUDIO_SERVICE);
        if (null != audioManager) {
            return audioManager.isSpeakerphoneOn();
        }
        return false;
    }

    /**
     * 解析RTC音视频流信息
     */
    public List<StatusBean> parseToDebugInfoList(StatusReport statusReport) {
        // Collects the beans in a fixed group order: received video, sent video, sent audio,
        // received audio. Map keys are dropped, and order within each group follows the map's
        // iteration. For example, two remote video streams plus one local audio stream give three
        // beans.
        List<StatusBean> statusBeanList = new ArrayList<>();
        //接收视频流信息
        for (Map.Entry<String, StatusBean> entry : statusReport.statusVideoRcvs
            .entrySet()) {
            statusBeanList.add(entry.getValue());
        }
        //发送视频流信息
        for (Map.Entry<String, StatusBean> entry : statusReport.statusVideoSends
            .entrySet()) {
            statusBeanList.add(entry.getValue());
        }
        //发送音频流信息
        for (Map.Entry<String, StatusBean> entry : statusReport.statusAudioSends
            .entrySet()) {
            statusBeanList.add(entry.getValue());
        }
        //接收音频流信息
        for (Map.Entry<String, StatusBean> entry : statusReport.statusAudioRcvs
            .entrySet()) {
            statusBeanList.add(entry.getValue());
        }
        return statusBeanList;
    }

    /**
     * Holds the single instance so that it is created on first use of getInstance.
     */
    private static class RTCClientHelper {

        private static final RTCClient INSTANCE = new RTCClient();
    }
}

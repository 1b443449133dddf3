package cn.rongcloud.sealmeeting.base;

/**
 * EventBus 事件
 */
public class Event {

    // 服务器返回码，10000 为成功
    public static class ResultCodeSendEvent {
        private final int code;

        public ResultCodeSendEvent(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    // 加入会议需要密码
    public static class JoinMeetingNeedPasswordEvent {
    }

    // 加入会议密码错误
    public static class JoinMeetingPasswordErrorEvent {
    }
}

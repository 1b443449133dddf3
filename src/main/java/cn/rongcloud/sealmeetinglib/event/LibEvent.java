/*
 * Each class is one event type, with immutable fields, that subscribers select by class on
 * EventBus. Most wrap values decoded from the meeting messages: the notify action and extra, a
 * whole OperationMemberMessage, or the device control fields. DeviceControlEvent is the one that
 * flows from the app into the library.
 */
package cn.rongcloud.sealmeetinglib.event;

import cn.rongcloud.sealmeetinglib.bean.message.OperationMemberMessage;

import java.util.List;

/**
 * Events of the meeting library, posted on EventBus. All but DeviceControlEvent come from the
 * library; DeviceControlEvent is the app's answer to a device control request.
 */
public class LibEvent {

    /**
     * This user logged in on another device; IM is already disconnected.
     */
    public static class OnOffLineEvent {
    }

    /**
     * From MeetingNotifyMessage: the meeting ended, or a shared resource started or stopped.
     */
    public static class MeetingResourceEvent {
        private final String operatorId;
        /**
         * A MeetingNotifyAction code from the meeting group: MEETING_END, MEETING_RESOURCE_START
         * or MEETING_RESOURCE_STOP, but not the whiteboard codes that share the same numbers.
         */
        private final int action;
        private final String extra;

        public MeetingResourceEvent(String operatorId, int action, String extra) {
            this.operatorId = operatorId;
            this.action = action;
            this.extra = extra;
        }

        public String getOperatorId() {
            return operatorId;
        }

        public int getAction() {
            return action;
        }

        /**
         * The shared resource as ResourceBean JSON, or null/empty.
         */
        public String getExtra() {
            return extra;
        }
    }

    /**
     * From OperationMemberMessage: kick, host transfer, speaker set or unset.
     */
    public static class MemberOperationEvent {
        /**
         * The whole message is kept, so subscribers read action, operatorId and targetId from it
         * and compare action with OperationMemberMessage.OperationType codes.
         */
        private final OperationMemberMessage operationMemberMessage;

        public MemberOperationEvent(OperationMemberMessage operationMemberMessage) {
            this.operationMemberMessage = operationMemberMessage;
        }

        public OperationMemberMessage getOperationMemberMessage() {
            return operationMemberMessage;
        }
    }

    /**
     * From a DeviceControlMessage request: the host asks targetIds (null or empty: everyone) to
     * open or close a device.
     */
    public static class RequestDeviceControlNtfyEvent {
        private final List<String> targetIds;
        private final String deviceType;
        private final String status;

        public RequestDeviceControlNtfyEvent(List<String> targetIds, String deviceType, String status) {
            this.targetIds = targetIds;
            this.deviceType = deviceType;
            this.status = status;
        }

        public List<String> getTargetIds() {
            return targetIds;
        }

        /**
         * A DeviceType.getType() value.
         */
        public String getDeviceType() {
            return deviceType;
        }

        /**
         * An OperationType.getOperation() value.
         */
        public String getStatus() {
            return status;
        }
    }

    /**
     * Posted by the app: this user's answer to the last device control request.
     */
    public static class DeviceControlEvent {
        /**
         * true accepts the request and false refuses it.
         */
        private final boolean accept;

        public DeviceControlEvent(boolean accept) {
            this.accept = accept;
        }

        public boolean isAccept() {
            return accept;
        }
    }

    /**
     * From a DeviceControlMessage response: the member's answer to this user's request.
     */
    public static class DeviceControlResultNtfyEvent {
        /**
         * Only the answer is carried; who answered and which device it concerned are not included.
         */
        private final boolean accept;

        public DeviceControlResultNtfyEvent(boolean accept) {
            this.accept = accept;
        }

        public boolean isAccept() {
            return accept;
        }
    }
}

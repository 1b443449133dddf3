// Stand-in for the IM SDK's chat room info: the room id, its member count and the members asked for.
package io.rong.imlib.model;

import java.util.List;

public class ChatRoomInfo {
    public enum ChatRoomMemberOrder {
        RC_CHAT_ROOM_MEMBER_ASC, RC_CHAT_ROOM_MEMBER_DESC
    }

    private final String chatRoomId;
    private final int totalMemberCount;
    /**
     * Here members are plain ids; the SDK's ChatRoomInfo lists them as ChatRoomMemberInfo, each
     * with a join time.
     */
    private final List<String> memberIds;

    public ChatRoomInfo(String chatRoomId, int totalMemberCount, List<String> memberIds) {
        this.chatRoomId = chatRoomId;
        this.totalMemberCount = totalMemberCount;
        this.memberIds = memberIds;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public int getTotalMemberCount() {
        return totalMemberCount;
    }

    /** Member ids by join time, in the order asked for. */
    public List<String> getMemberIds() {
        return memberIds;
    }
}

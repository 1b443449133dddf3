// Stand-in for the IM SDK's conversation model: the kinds of conversation a message is addressed to.
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType {
        /**
         * The SDK also has other types, such as PRIVATE, GROUP and SYSTEM.
         */
        CHATROOM, RTC_ROOM
    }
}

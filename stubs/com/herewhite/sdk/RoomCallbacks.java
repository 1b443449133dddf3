// Stand-in for the HereWhite whiteboard SDK's room event callbacks.
package com.herewhite.sdk;

import com.herewhite.sdk.domain.RoomPhase;
import com.herewhite.sdk.domain.RoomState;

public interface RoomCallbacks {
    void onPhaseChanged(RoomPhase phase);

    void onRoomStateChanged(RoomState modifyState);

    void onBeingAbleToCommitChange(boolean isBeingAbleToCommit);

    void onDisconnectWithError(Exception e);

    void onKickedWithReason(String reason);

    void onCatchErrorWhenAppendFrame(long userId, Exception error);
}

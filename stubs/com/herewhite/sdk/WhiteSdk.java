// Stand-in for the HereWhite whiteboard SDK: joins rooms kept in this process, on the main thread.
package com.herewhite.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.herewhite.sdk.domain.Promise;
import com.herewhite.sdk.domain.RoomPhase;
import com.herewhite.sdk.domain.SDKError;
import com.herewhite.sdk.domain.UrlInterrupter;

public class WhiteSdk {
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Nothing reaches a server: this stub ignores the view, settings and URL hook, and joinRoom
     * only builds a Room in this process.
     */
    public WhiteSdk(WhiteboardView view, Context context, WhiteSdkConfiguration configuration, UrlInterrupter urlInterrupter) {
    }

    /**
     * A room needs its uuid and token; the room is connected on a later pass of the main thread.
     */
    public void joinRoom(RoomParams params, RoomCallbacks callbacks, Promise<Room> promise) {
        if (TextUtils.isEmpty(params.getUuid()) || TextUtils.isEmpty(params.getRoomToken())) {
            main.post(() -> promise.catchEx(new SDKError("room uuid and token are required")));
            return;
        }
        Room room = new Room(params.isWritable(), callbacks);
        callbacks.onPhaseChanged(RoomPhase.connecting);
        main.post(() -> {
            room.setPhase(RoomPhase.connected);
            promise.then(room);
        });
    }
}

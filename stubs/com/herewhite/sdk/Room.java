// Stand-in for the HereWhite whiteboard room: keeps phase, the member's tool and the scenes (pages).
package com.herewhite.sdk;

import com.herewhite.sdk.domain.MemberState;
import com.herewhite.sdk.domain.Promise;
import com.herewhite.sdk.domain.RoomPhase;
import com.herewhite.sdk.domain.RoomState;
import com.herewhite.sdk.domain.SDKError;
import com.herewhite.sdk.domain.Scene;
import com.herewhite.sdk.domain.SceneState;
import com.herewhite.sdk.domain.ViewMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The phase, tool and scenes live only in this object, so no other member ever sees them, unlike a
 * room kept in step through the service.
 */
public class Room {
    private final boolean writable;
    private final RoomCallbacks callbacks;
    private RoomPhase phase = RoomPhase.connecting;
    private MemberState memberState = new MemberState();
    /** Scenes by directory; a new room holds the scene "/init". */
    private final Map<String, List<Scene>> scenes = new HashMap<>();
    private String sceneDir = "/";
    private int sceneIndex;

    Room(boolean writable, RoomCallbacks callbacks) {
        this.writable = writable;
        this.callbacks = callbacks;
        scenes.put(sceneDir, new ArrayList<>(Arrays.asList(new Scene("init"))));
    }

    void setPhase(RoomPhase phase) {
        this.phase = phase;
        callbacks.onPhaseChanged(phase);
    }

    public RoomPhase getRoomPhase() {
        return phase;
    }

    public boolean getWritable() {
        return writable;
    }

    // Following another member's view and moving the camera belong to the renderer: nothing to keep.
    public void setViewMode(ViewMode viewMode) {
    }

    public void disableCameraTransform(boolean disable) {
    }

    public MemberState getMemberState() {
        return memberState;
    }

    /**
     * Chooses the tool (Appliance) of this member. A read-only member changes nothing, as for the
     * scene changes below.
     */
    public void setMemberState(MemberState memberState) {
        if (!writable) {
            return;
        }
        this.memberState = memberState;
        stateChanged();
    }

    /**
     * Removes the strokes of the current scene; the stand-in draws none, so there is nothing to
     * remove.
     */
    public void cleanScene(boolean retainPpt) {
    }

    /**
     * Inserts scenes into the directory dir at index (at its end when index is past it).
     */
    public void putScenes(String dir, Scene[] newScenes, int index) {
        if (!writable) {
            return;
        }
        List<Scene> list = scenes.computeIfAbsent(dir, d -> new ArrayList<>());
        list.addAll(Math.min(index, list.size()), Arrays.asList(newScenes));
        stateChanged();
    }

    /**
     * Moves to the scene at path ("/dir/name"); an unknown path changes nothing.
     */
    public void setScenePath(String path) {
        int cut = path.lastIndexOf('/');
        String dir = cut == 0 ? "/" : path.substring(0, cut);
        int index = indexOf(dir, path.substring(cut + 1));
        if (index >= 0) {
            sceneDir = dir;
            sceneIndex = index;
            stateChanged();
        }
    }

    /**
     * Moves within the current directory.
     */
    public void setSceneIndex(Integer index, Promise<Boolean> promise) {
        if (index < 0 || index >= scenes.get(sceneDir).size()) {
            promise.catchEx(new SDKError("scene index " + index + " out of range"));
            return;
        }
        sceneIndex = index;
        stateChanged();
        promise.then(true);
    }

    /**
     * Removes the scene at path. The current directory keeps at least one scene ("init") and the
     * current index stays inside it.
     */
    public void removeScenes(String path) {
        if (!writable) {
            return;
        }
        int cut = path.lastIndexOf('/');
        String dir = cut == 0 ? "/" : path.substring(0, cut);
        int index = indexOf(dir, path.substring(cut + 1));
        if (index < 0) {
            return;
        }
        List<Scene> list = scenes.get(dir);
        list.remove(index);
        if (dir.equals(sceneDir)) {
            if (list.isEmpty()) {
                list.add(new Scene("init"));
            }
            if (index < sceneIndex || sceneIndex == list.size()) {
                sceneIndex--;
            }
        }
        stateChanged();
    }

    public SceneState getSceneState() {
        List<Scene> list = scenes.get(sceneDir);
        String path = (sceneDir.equals("/") ? "" : sceneDir) + "/" + list.get(sceneIndex).getName();
        return new SceneState(list.toArray(new Scene[0]), path, sceneIndex);
    }

    public void disconnect() {
        setPhase(RoomPhase.disconnected);
    }

    private int indexOf(String dir, String name) {
        List<Scene> list = scenes.get(dir);
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.get(i).getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    private void stateChanged() {
        // Every change here sends the whole member and scene state, whereas the SDK's modifyState
        // carries only the parts that changed.
        callbacks.onRoomStateChanged(new RoomState(memberState, getSceneState()));
    }
}

// Stand-in for the HereWhite whiteboard SDK's room state sent with each change.
package com.herewhite.sdk.domain;

/**
 * The library's room state also carries members, camera and more.
 */
public class RoomState {
    private final MemberState memberState;
    private final SceneState sceneState;

    public RoomState(MemberState memberState, SceneState sceneState) {
        this.memberState = memberState;
        this.sceneState = sceneState;
    }

    public MemberState getMemberState() {
        return memberState;
    }

    public SceneState getSceneState() {
        return sceneState;
    }
}

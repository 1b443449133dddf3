// Stand-in for the HereWhite whiteboard SDK's room connection phases.
package com.herewhite.sdk.domain;

public enum RoomPhase {
    connecting, connected, reconnecting, disconnecting, disconnected
}

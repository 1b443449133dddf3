// Stand-in for the HereWhite whiteboard SDK's view modes.
package com.herewhite.sdk.domain;

public enum ViewMode {
    Freedom, Follower, Broadcaster
}

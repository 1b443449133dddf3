// Stand-in for the HereWhite whiteboard SDK's input device kinds.
package com.herewhite.sdk.domain;

public enum DeviceType {
    desktop, touch
}

// Stand-in for the HereWhite whiteboard SDK's settings; nothing is rendered, so they are not kept.
package com.herewhite.sdk;

import com.herewhite.sdk.domain.DeviceType;

public class WhiteSdkConfiguration {
    public WhiteSdkConfiguration(DeviceType deviceType, double zoomMaxScale, double zoomMinScale) {
    }

    public void setHasUrlInterrupterAPI(boolean hasUrlInterrupterAPI) {
    }
}

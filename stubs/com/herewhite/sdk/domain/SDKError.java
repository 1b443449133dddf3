// Stand-in for the HereWhite whiteboard SDK's error.
package com.herewhite.sdk.domain;

public class SDKError extends Exception {
    public SDKError(String message) {
        super(message);
    }
}

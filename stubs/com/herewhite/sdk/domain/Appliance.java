// Stand-in for the HereWhite whiteboard SDK's tool names.
package com.herewhite.sdk.domain;

/**
 * The library names more tools, such as selector and rectangle.
 */
public class Appliance {
    public static final String PENCIL = "pencil";
    public static final String TEXT = "text";
    public static final String ERASER = "eraser";
}

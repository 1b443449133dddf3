// Stand-in for the HereWhite whiteboard SDK's scene (one page of the board).
package com.herewhite.sdk.domain;

/**
 * The library's scene may also carry a PPT page.
 */
public class Scene {
    private final String name;

    public Scene(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

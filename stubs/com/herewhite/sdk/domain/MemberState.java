// Stand-in for the HereWhite whiteboard SDK's member state (the chosen tool).
package com.herewhite.sdk.domain;

/**
 * The library's member state also holds stroke color and width.
 */
public class MemberState {
    private String currentApplianceName = Appliance.PENCIL;

    public String getCurrentApplianceName() {
        return currentApplianceName;
    }

    public void setCurrentApplianceName(String currentApplianceName) {
        this.currentApplianceName = currentApplianceName;
    }
}

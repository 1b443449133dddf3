/*
 * Each constant carries the fixed integer from the resource JSON, read by getType, so a parsed
 * resourceType is matched by comparing it with these values.
 */
package cn.rongcloud.sealmeeting.sealmeetingenum;

/**
 * Kind of a shared meeting resource, as ResourceBean.resourceType in the resource JSON. An unset
 * type (0) matches none of them.
 */
public enum ResourceType {
    RESOURCE_TYPE_WHITE_BROAD(1),
    RESOURCE_TYPE_SHARE_SCREEN(2),
    RESOURCE_TYPE_MEDIA_FILE(3);

    private final int type;

    ResourceType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

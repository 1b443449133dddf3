/*
 * Describes a file resource: the creator's id, an integer resource type, and a nested content
 * record with its own integer type, a URL on the RongCloud file server, and the strings hwUuid and
 * hwRoomToken. Both classes are plain getter/setter beans with no validation or defaults, so unset
 * ints read 0 and unset strings read null.
 */
package cn.rongcloud.sealmeeting.bean.custom;

/**
 * 文件资源的Bean
 */
public class ResourceBean {
    // 创建者Id
    private String creatorId;
    // 资源类型
    private int resourceType;
    // 文件资源
    private ResourceContent resourceContent;

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public ResourceContent getResourceContent() {
        return resourceContent;
    }

    public void setResourceContent(ResourceContent resourceContent) {
        this.resourceContent = resourceContent;
    }

    /**
     * Static nested, so it can be built and attached with setResourceContent without an outer
     * instance. Its type field is separate from the outer resourceType, and nothing keeps the two
     * equal.
     */
    public static class ResourceContent {
        private int type;
        // 融云文件服务器Url
        private String rcUrl;
        private String hwUuid;
        private String hwRoomToken;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getRcUrl() {
            return rcUrl;
        }

        public void setRcUrl(String rcUrl) {
            this.rcUrl = rcUrl;
        }

        public String getHwUuid() {
            return hwUuid;
        }

        public void setHwUuid(String hwUuid) {
            this.hwUuid = hwUuid;
        }

        public String getHwRoomToken() {
            return hwRoomToken;
        }

        public void setHwRoomToken(String hwRoomToken) {
            this.hwRoomToken = hwRoomToken;
        }
    }
}

/*
 * Parcelable value, so the whiteboard details can go into an Intent or Bundle. writeToParcel
 * writes type and then the three strings, and createFromParcel reads them back in that same order.
 * Changing one order without the other mixes up the strings without any error.
 */
package cn.rongcloud.sealmeeting.bean.custom;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The shared whiteboard to join, handed from the call screen to the whiteboard screen. type is a
 * MeetingNotifyAction WHITE_CREATE_* code: a HereWhite board (hwUuid, hwRoomToken) or a web board
 * (rcUrl).
 */
public class WhiteInfoBean implements Parcelable {
    private final int type;
    private final String hwUuid;
    private final String hwRoomToken;
    private final String rcUrl;

    public WhiteInfoBean(int type, String hwUuid, String hwRoomToken, String rcUrl) {
        this.type = type;
        this.hwUuid = hwUuid;
        this.hwRoomToken = hwRoomToken;
        this.rcUrl = rcUrl;
    }

    public int getType() {
        return type;
    }

    public String getHwUuid() {
        return hwUuid;
    }

    public String getHwRoomToken() {
        return hwRoomToken;
    }

    public String getRcUrl() {
        return rcUrl;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors, only an int and three strings.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(hwUuid);
        dest.writeString(hwRoomToken);
        dest.writeString(rcUrl);
    }

    public static final Creator<WhiteInfoBean> CREATOR = new Creator<WhiteInfoBean>() {
        @Override
        public WhiteInfoBean createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads match the write order: type,
            // hwUuid, hwRoomToken, rcUrl.
            return new WhiteInfoBean(in.readInt(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public WhiteInfoBean[] newArray(int size) {
            return new WhiteInfoBean[size];
        }
    };
}

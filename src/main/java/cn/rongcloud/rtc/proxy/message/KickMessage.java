/*
 * Declares an IM message type registered as "RCRTC:kick" with flag 16 that carries no payload.
 * Both constructors ignore their input, writeToParcel writes nothing and encode returns an empty
 * array, so only the message type itself conveys meaning.
 */
package cn.rongcloud.rtc.proxy.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RCRTC:kick", flag = 16)
public class KickMessage extends MessageContent {
    private static final String TAG = "KickMessage";

    private KickMessage(Parcel in) {

    }

    public KickMessage(byte[] data) {

    }

    /**
     * Rebuilds through the Parcel constructor, which reads nothing back.
     */
    public static final Parcelable.Creator<KickMessage> CREATOR = new Parcelable.Creator<KickMessage>() {
        @Override
        public KickMessage createFromParcel(Parcel source) {
            return new KickMessage(source);
        }

        @Override
        public KickMessage[] newArray(int size) {
            return new KickMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    @Override
    public byte[] encode() {
        return new byte[0];
    }
}

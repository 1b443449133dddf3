// Stand-in for the IM SDK's parcel helpers: nullable Parcelables and Strings written and read in order.
package io.rong.common;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelUtils {
    public static void writeToParcel(Parcel dest, Parcelable value) {
        dest.writeInt(value == null ? 0 : 1);
        if (value != null) {
            value.writeToParcel(dest, 0);
        }
    }

    public static void writeToParcel(Parcel dest, String value) {
        dest.writeString(value);
    }

    public static String readFromParcel(Parcel source) {
        return source.readString();
    }

    /** Reads what writeToParcel(Parcel, Parcelable) wrote, through the type's CREATOR. */
    public static <T extends Parcelable> T readFromParcel(Parcel source, Class<T> type) {
        if (source.readInt() == 0) {
            return null;
        }
        try {
            Parcelable.Creator<?> creator = (Parcelable.Creator<?>) type.getField("CREATOR").get(null);
            return type.cast(creator.createFromParcel(source));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type + " has no CREATOR", e);
        }
    }
}

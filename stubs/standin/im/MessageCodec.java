// Stand-in for the IM SDK's message type registry: decodes received bytes by the registered @MessageTag types.
package standin.im;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MessageCodec {
    private static final Map<String, Class<? extends MessageContent>> TYPES = new ConcurrentHashMap<>();

    static {
        register(TextMessage.class);
    }

    private MessageCodec() {
    }

    public static void register(Class<? extends MessageContent> type) {
        // A type without @MessageTag makes getAnnotation return null, so this line throws
        // NullPointerException, while RongIMClient.registerMessageType declares
        // AnnotationNotFoundException for that case.
        TYPES.put(type.getAnnotation(MessageTag.class).value(), type);
    }

    /** The content of a registered type, made by its (byte[]) constructor; null for a type not registered. */
    static MessageContent decode(String objectName, byte[] data) {
        Class<? extends MessageContent> type = TYPES.get(objectName);
        if (type == null) {
            Log.e("ImCloud", "dropped a message of unregistered type " + objectName);
            return null;
        }
        try {
            return type.getConstructor(byte[].class).newInstance(data);
        } catch (ReflectiveOperationException e) {
            Log.e("ImCloud", "cannot decode " + objectName, e);
            return null;
        }
    }

    /** The content written to a Parcel and read back through its CREATOR, as it crosses into the app's process. */
    public static MessageContent viaParcel(MessageContent content) {
        Parcel parcel = Parcel.obtain();
        try {
            content.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Parcelable.Creator<?> creator = (Parcelable.Creator<?>) content.getClass().getField("CREATOR").get(null);
            return (MessageContent) creator.createFromParcel(parcel);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(content.getClass() + " has no CREATOR", e);
        } finally {
            parcel.recycle();
        }
    }
}

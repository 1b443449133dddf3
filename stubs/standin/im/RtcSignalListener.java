// Stand-in API: what a session learns of the other members of its RTC rooms (the RTC engine stand-in registers one).
package standin.im;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.RTCStatusDate;
import io.rong.imlib.model.RTCUser;

public interface RtcSignalListener {
    void onUserJoined(String roomId, RTCUser user);

    void onUserLeft(String roomId, String userId);

    /** user carries all of its data after the change; requests are the entries sent with it. */
    void onUserResourceChanged(String roomId, RTCUser user, String setName, RTCStatusDate[] requests);

    /** A message sent into the RTC_ROOM conversation of a room this session is in. */
    void onMessage(Message message);

    /** The client connected again while the listener was set; the old connection left its RTC rooms. */
    void onReconnected();
}

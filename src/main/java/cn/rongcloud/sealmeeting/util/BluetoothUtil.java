/*
 * Two static checks for where audio can go. One asks the default Bluetooth adapter about the A2DP
 * profile; the other asks AudioManager about a wired headset.
 */
package cn.rongcloud.sealmeeting.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioManager;

/**
 * Whether call audio goes to a headset rather than the loudspeaker.
 */
public class BluetoothUtil {
    /**
     * True when a Bluetooth audio (A2DP) device is connected.
     */
    public static boolean hasBluetoothA2dpConnected() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Returns false when the device has no adapter (null) or Bluetooth is off. Only
        // STATE_CONNECTED counts, so a device that is still connecting does not.
        return adapter != null && adapter.isEnabled()
                && adapter.getProfileConnectionState(BluetoothProfile.A2DP) == BluetoothProfile.STATE_CONNECTED;
    }

    public static boolean isWiredHeadsetOn(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.isWiredHeadsetOn();
    }
}

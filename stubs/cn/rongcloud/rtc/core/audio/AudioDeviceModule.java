// Stand-in for the RTC SDK's audio device (microphone and speaker); the stand-in has no audio device.
package cn.rongcloud.rtc.core.audio;

public class AudioDeviceModule {
}

/* Stand-in for the RTC media engine's native library, which WebRTCCoreImpl loads as "_RongRTC_so":
   the stand-in engine runs no native code, so the library only has to load. */

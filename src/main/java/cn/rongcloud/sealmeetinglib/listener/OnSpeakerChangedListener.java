/*
 * Receives the speaker set or cancel server outcome on the main thread.
 */
package cn.rongcloud.sealmeetinglib.listener;

/**
 * setSpeaker / unSetSpeaker 的结果
 */
public interface OnSpeakerChangedListener {

    void onSuccess();

    void onError(int code, String msg);
}

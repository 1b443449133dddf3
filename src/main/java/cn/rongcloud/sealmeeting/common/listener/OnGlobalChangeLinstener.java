/*
 * Implementers get one callback for each of the two keyboard states.
 */
package cn.rongcloud.sealmeeting.common.listener;

/**
 * Soft keyboard shown or hidden (BaseSealMeetingActivity.setListenerToRootView).
 */
public interface OnGlobalChangeLinstener {
    void onShow();

    void onBackUp();
}

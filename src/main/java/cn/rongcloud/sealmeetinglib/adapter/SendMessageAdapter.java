/*
 * Send-message callback for the IM client that only logs a success line; attach and error
 * notifications do nothing, so a failed send reaches no caller through this class.
 */
package cn.rongcloud.sealmeetinglib.adapter;

import cn.rongcloud.common.util.log.SLog;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

public class SendMessageAdapter implements IRongCallback.ISendMessageCallback {

    @Override
    public void onAttached(Message message) {

    }

    @Override
    public void onSuccess(Message message) {
        SLog.e("SealMeeting", "Message sent successfully");
    }

    @Override
    public void onError(Message message, RongIMClient.ErrorCode errorCode) {

    }
}

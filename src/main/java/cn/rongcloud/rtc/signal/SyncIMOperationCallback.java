/*
 * Turns an IM operation callback into an optionally blocking result. In sync mode it records the
 * constructing thread, and getResult parks that thread until onSuccess or onError sets mDone and
 * unparks it. In either mode the wrapped IRCRTCResultCallback hears of the outcome before the
 * waiter is released.
 */
package cn.rongcloud.rtc.signal;

import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.base.DataResult;
import cn.rongcloud.rtc.base.RTCErrorCode;

import io.rong.imlib.RongIMClient;

import java.util.concurrent.locks.LockSupport;

public class SyncIMOperationCallback extends RongIMClient.OperationCallback {

    private IRCRTCResultCallback mCallback;
    private DataResult.DataResultInternal mRes = DataResult.create();
    /**
     * Set only in sync mode, so getResult must be called on this same thread for the unpark to
     * wake it.
     */
    private Thread mThread;
    private boolean mIsSync = true;
    private volatile boolean mDone;

    public SyncIMOperationCallback(boolean isSync, IRCRTCResultCallback callback) {
        mCallback = callback;
        mIsSync = isSync;
        if (isSync) {
            mThread = Thread.currentThread();
        }
    }

    @Override
    public void onSuccess() {
        if (mCallback != null) {
            mCallback.onSuccess();
        }
        if (mIsSync) {
            mDone = true;
            LockSupport.unpark(mThread);
        }
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        RTCErrorCode code = RTCErrorCode.valueOf(errorCode.getValue());
        // The code is written before the volatile mDone, so a waiter that sees mDone also sees it.
        // onSuccess leaves mRes untouched, so getResult then returns an empty result.
        mRes.errorCode = code;
        if (mCallback != null) {
            mCallback.onFailed(code);
        }
        if (mIsSync) {
            mDone = true;
            LockSupport.unpark(mThread);
        }
    }

    public DataResult getResult() {
        // In async mode this returns immediately, before any error is known.
        // park may return early (an interrupt, a spurious wakeup), so it waits until a callback has run.
        while (mIsSync && !mDone) {
            LockSupport.park();
        }
        return mRes.getResult();
    }
}

/*
 * Carries the outcome of a request with no payload: postCode hands the code to observers and also
 * sets a success flag that can be read at once.
 */
package cn.rongcloud.common.net;

import androidx.lifecycle.MutableLiveData;

import cn.rongcloud.common.net.repo.NetResult;

/**
 * 无数据请求的结果：状态为应答的 code，code 为 NetResult.SUCCESS_CODE 时成功
 */
public class NetStateLiveData {
    private final MutableLiveData<Integer> netStateMutableLiveData = new MutableLiveData<>();
    private volatile boolean success;

    public MutableLiveData<Integer> getNetStateMutableLiveData() {
        return netStateMutableLiveData;
    }

    public boolean isSuccess() {
        return success;
    }

    // 可在任意线程调用
    public void postCode(int code) {
        // Set synchronously while postValue delivers later on the main thread, so isSuccess can
        // already reflect a code that observers have not yet received.
        success = code == NetResult.SUCCESS_CODE;
        // postValue keeps only the latest pending value, so if two codes are posted before the
        // main thread runs, observers see only the second.
        netStateMutableLiveData.postValue(code);
    }
}

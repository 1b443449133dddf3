// Stand-in for the HereWhite whiteboard SDK's asynchronous result.
package com.herewhite.sdk.domain;

public interface Promise<T> {
    void then(T t);

    void catchEx(SDKError t);
}

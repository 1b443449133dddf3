/*
 * A step fills the DataResultInternal returned by create(), then getResult freezes its current
 * data and errorCode into an immutable DataResult. Success means only that no error code was set;
 * data may still be null.
 */
package cn.rongcloud.rtc.base;

/**
 * Outcome of a synchronous engine step: the data, or the error that stopped it.
 */
public class DataResult<T> {
    public final T data;
    public final RTCErrorCode errorCode;

    private DataResult(T data, RTCErrorCode errorCode) {
        this.data = data;
        this.errorCode = errorCode;
    }

    public boolean isSuccess() {
        return errorCode == null;
    }

    public static <T> DataResultInternal<T> create() {
        return new DataResultInternal<>();
    }

    /**
     * The mutable form that a step fills in before handing out the result.
     */
    public static class DataResultInternal<T> {
        public T data;
        public RTCErrorCode errorCode;

        public DataResult<T> getResult() {
            // Copies the current field values, so later changes to the internal form do not reach
            // results already handed out.
            return new DataResult<>(data, errorCode);
        }
    }
}

/*
 * Generic envelope that the server's JSON body is parsed into; there are no setters, so fields
 * keep what parsing or the constructor gave them.
 */
package cn.rongcloud.common.net.repo;

/**
 * 服务器应答：{"code": 10000, "msg": "...", "data": ...}，code 为 SUCCESS_CODE 时成功，否则 data 为 null
 */
public class NetResult<T> {
    /**
     * NetStateLiveData compares against this same constant to set its success flag.
     */
    public static final int SUCCESS_CODE = 10000;
    private int code;
    private String msg;
    private T data;

    public NetResult(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}

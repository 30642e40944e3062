package com.renrevia.app.folk.common.net.result;

/**
 * Every server reply: status 1 is success, 0 an error described by msg, 1000 "log in again",
 * 1100 "deleted"; data is the call's own payload.
 */
public class BaseResult<T> {

    private int status;
    private String msg;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}

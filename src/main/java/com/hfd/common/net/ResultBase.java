package com.hfd.common.net;

/** Envelope of every API answer: code 200 means success, msg says why not, data is the payload. */
public class ResultBase<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == 200;
    }
}

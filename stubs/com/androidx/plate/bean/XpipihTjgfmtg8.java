// Stand-in for the in-house com.androidx.plate SDK (not published): the backend's reply envelope.
package com.androidx.plate.bean;

public class XpipihTjgfmtg8<T> {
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
}

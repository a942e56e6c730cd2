package com.android.lib.sdk.http.bean;

/**
 * Reply of the form {"ok": bool, "message": "...", "res": data}.
 */
public class ResultTest<T> {

    private boolean ok;
    private String message;
    private T res;

    public boolean isOk() {
        return ok;
    }

    public String getMessage() {
        return message;
    }

    public T getRes() {
        return res;
    }
}

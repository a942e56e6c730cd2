package com.norralia.access.bean;

import com.norralia.access.api.exception.ErrorStatus;

/**
 * The server's reply envelope {"code", "msg", "data"}; status 200 (or 1) means success.
 */
public class BaseResponse<T> {

    private int status;
    private String message;
    private T data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * A failed response carrying a local check's message, so it reaches the view like a server failure.
     */
    public static <T> BaseResponse<T> createReponse(String msg) {
        BaseResponse<T> response = new BaseResponse<>();
        response.setStatus(ErrorStatus.PARAMS_CHECK_ERROR);
        response.setMessage(msg);
        return response;
    }
}

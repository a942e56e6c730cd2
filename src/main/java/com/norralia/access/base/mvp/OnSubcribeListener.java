/*
 * Callbacks for one request: onBefore before subscribing, then onSuccess with the data, onFail for
 * a non-success status, or onError for a stream failure.
 */
package com.norralia.access.base.mvp;

public interface OnSubcribeListener<T> {

    /**
     * @param t
     *            返回结果
     */
    void onSuccess(T t);

    void onFail(String msg);

    void onFail(int code);

    void onError(String msg);

    void onBefore();

}

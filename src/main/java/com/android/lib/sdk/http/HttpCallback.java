/*
 * Turns a raw response string into the value passed to the subclass's _onSuccess. The constructor
 * captures the first type argument of the subclass's generic superclass. onSuccess passes the raw
 * string through when that type is Object or String. Otherwise it parses the string with Gson,
 * unwraps a ResultTest by its ok flag, and sends failures to _onFail. BaseApi.doResult calls
 * onSuccess, _onError and onBefore.
 */
package com.android.lib.sdk.http;

import android.util.Log;

import com.android.lib.BaseApplication;
import com.android.lib.sdk.http.bean.ResultTest;
import com.android.lib.util.JsonUtils;
import com.android.lib.util.LogUtils;
import com.android.lib.util.ToastUtils;
import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Request;

/**
 * http返回统一处理类
 */
public abstract class HttpCallback<T,V> {

    /**
     * Resolved only when a subclass fixes the type arguments directly, as in new
     * HttpCallback<ResultTest<User>, User>(){...}. A raw subclass falls back to Object.class,
     * which makes onSuccess pass the string through.
     */
    protected Type genericityType;
    public static final String TAG = "HttpCallback";

    public HttpCallback() {
        Type genType = this.getClass().getGenericSuperclass();
        if (genType instanceof ParameterizedType) {
            // Index 0 is the T argument, the type that Gson parses the whole body into.
            this.genericityType = ((ParameterizedType) genType).getActualTypeArguments()[0];
        } else {
            this.genericityType = Object.class;
        }
    }

    public Type getGenericityType() {
        return this.genericityType;
    }

    /**
     * http成功的统一处理
     */
    protected void onSuccess(String result) {
        Log.e("LogHttpInfo", result);
        LogUtils.json(JsonUtils.formatJson(JsonUtils.decodeUnicode(String.valueOf(result))));

        Boolean isReturnString = false;
        // A parameterized type such as List<X> is not a Class, so it always goes through Gson.
        if (this.genericityType instanceof Class) {
            switch (((Class) this.genericityType).getSimpleName()) {
                case "Object":
                case "String":
                    isReturnString = true;
                    break;
            }
        }
        if (isReturnString) {
            _onSuccess((V)result);
        } else {
            // Gson throws on malformed JSON. The exception propagates to BaseApi.doResult, which
            // passes it to _onError.
            T t = new Gson().fromJson(result, this.genericityType);
            if(t instanceof ResultTest){
                ResultTest<V> callbackData = (ResultTest) t;
                // When the ok flag is false, the message is shown in a toast and then passed to
                // _onFail, whose default implementation toasts it again.
                if (callbackData.isOk()) {
                    _onSuccess(callbackData.getRes());
                } else {
                    ToastUtils.toast(BaseApplication.getContext(), String.valueOf(callbackData.getMessage()));
                    _onFail(String.valueOf(callbackData.getMessage()));
                }
            }else {
                _onSuccess((V)t);
            }
        }

    }

    protected abstract void _onSuccess(V result);

    /**
     * Default failure handling logs and toasts the message; subclasses may override it.
     */
    protected void _onFail(String msg) {
        LogUtils.d(String.valueOf(msg));
        ToastUtils.toast(BaseApplication.getContext(), String.valueOf(msg));
    }

    /**
     * The exception is always logged, but the toast appears only in debug builds.
     */
    protected void _onError(Exception e) {
        LogUtils.e(String.valueOf(e.getMessage()), e);
        if (BaseApplication.isDebug) {
            ToastUtils.toast(BaseApplication.getContext(), String.valueOf(e.getMessage()));
        }
    }

    protected void onBefore(Request request) {
    }

}

/*
 * Handles responses wrapped as a JSON object with ok, message and res fields, read with org.json.
 * A false ok is reported as a failure; otherwise res goes to _onSuccess either as a raw string or
 * parsed by Gson into T. For an anonymous subclass of TestHttpCallback<X>, the inherited
 * constructor sees X as the first type argument. genericityType is therefore the payload type, not
 * ResultTest.
 */
package com.android.lib.sdk.http;

import android.util.Log;

import com.android.lib.BaseApplication;
import com.android.lib.sdk.http.bean.ResultTest;
import com.android.lib.util.JsonUtils;
import com.android.lib.util.LogUtils;
import com.android.lib.util.ToastUtils;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * http返回统一处理类,测试使得接口返回数据格式
 */

public abstract class TestHttpCallback<T> extends HttpCallback<ResultTest<T>, T> {
    public static final String TAG = "WrapHttpCallback";

    /**
     * http成功的统一处理
     */
    @Override
    protected void onSuccess(String result) {
        Log.e("LogHttpInfo", result);
        LogUtils.json(JsonUtils.formatJson(JsonUtils.decodeUnicode(String.valueOf(result))));
        Boolean isReturnString = false;
        if (this.genericityType instanceof Class) {
            switch (((Class) this.genericityType).getSimpleName()) {
                case "Object":
                case "String":
                    isReturnString = true;
                    break;
            }
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A missing ok key reads as false, so such bodies take the failure branch, and a
            // missing message becomes an empty string.
            if (!jsonObject.optBoolean("ok")) {
                ToastUtils.toast(BaseApplication.getContext(), String.valueOf(jsonObject.optString("message")));
                _onFail(String.valueOf(jsonObject.optString("message")));
            } else if (isReturnString) {
                _onSuccess((T) jsonObject.optString("res"));
            } else {
                // optString returns the JSON text of a nested object or array, which Gson then
                // parses. Gson errors are not JSONException, so they propagate out of this method.
                _onSuccess(new Gson().fromJson(jsonObject.optString("res"), this.genericityType));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            _onError(e);
        }

    }


}

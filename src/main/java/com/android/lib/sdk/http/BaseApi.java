/*
 * Sends form POST requests through OkHttpUtils after a network check and, by default, after
 * signing the parameters. createSign sorts the parameters by key and joins them into key=value
 * pairs. It appends TRANSFER_KEY, digests the string with SHA1Util and stores the result back into
 * the map under "sign". doResult adapts the library's StringCallback to an HttpCallback. Every
 * request tag is recorded in the shared static tagSet, so cancelAllTag can cancel them together
 * and then empty the set.
 */
package com.android.lib.sdk.http;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.android.lib.BaseApplication;
import com.android.lib.util.LogUtils;
import com.android.lib.util.NetUtil;
import com.android.lib.util.SHA1Util;
import com.android.lib.util.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class BaseApi {

    /**
     * Appended directly after the last key=value pair of the signing string, with no separator,
     * before the string is digested.
     */
    public static final String TRANSFER_KEY = "YOUR_TRANSFER_KEY";

    /**
     * Shared by every subclass. A tag sent twice is stored once, and entries stay until
     * cancelAllTag clears the set.
     */
    protected static HashSet<String> tagSet = new HashSet<>();//tag集合,用于页面销毁统一取消http请求用

    /**
     * When NetUtil reports no network, this shows a toast and returns false. request then returns
     * without calling any callback method.
     */
    protected static boolean checkNet() {
        if (!NetUtil.isNetAvailable(BaseApplication.getContext())) {

            ToastUtils.toast(BaseApplication.getContext(), "请检查您的网络");
            return false;
        }
        return true;
    }

    /**
     * Wraps the callback so that exceptions it throws are caught and printed instead of reaching
     * OkHttpUtils. A null callback turns each step into a no-op.
     */
    protected static Callback doResult(final HttpCallback callback) {
        return new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                try {
                    // The local "loading_over" broadcast is sent only on error, before the
                    // callback runs, and it is sent even when callback is null.
                    LocalBroadcastManager.getInstance(BaseApplication.getContext()).sendBroadcast(new Intent("loading_over"));
                    if (callback != null) {
                        callback._onError(e);
                    }
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                // If onSuccess throws, for example when Gson cannot parse the body, the exception
                // is routed to the same callback's _onError.
                try {
                    if (callback != null) {
                        callback.onSuccess(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback._onError(e);
                    }
                }
            }

            @Override
            public void onBefore(Request request, int id) {
                // The library's own behaviour runs first, then the callback's hook receives the
                // built Request.
                super.onBefore(request, id);
                try {
                    if (callback != null) {
                        callback.onBefore(request);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        };
    }

    //url地址参数排序
    protected static void createSign(Map<String, String> params) {
        createSign(params, false);
    }

    /**
     * isSignToken decides whether a "token" entry is signed, while the "p" key and null values are
     * always skipped. Example: {b=2, a=1, token=t} with isSignToken false yields "a=1&b=2".
     * TRANSFER_KEY is then appended, and the digest is stored as "sign".
     */
    protected static void createSign(Map<String, String> params, boolean isSignToken) {
        if (params == null || params.size() == 0) {
            return;
        }
        StringBuffer sign = new StringBuffer();
        List<Map.Entry<String, String>> list = new ArrayList<Map.Entry<String, String>>(params.entrySet());

        // Sorting with String.compareTo makes the digest independent of HashMap iteration order.
        // The order is by UTF-16 code, so uppercase keys come before lowercase ones.
        Collections.sort(list, (left, right) -> left.getKey().compareTo(right.getKey()));
        for (Map.Entry<String, String> stringStringEntry : list) {
            if (stringStringEntry.getValue() == null) {
                continue;
            }
            if (!isSignToken && stringStringEntry.getKey().equals("token")) {
                continue;
            }
            if (stringStringEntry.getKey().equals("p")) {
                continue;
            }
            sign.append(stringStringEntry.getKey()).append("=");
            sign.append(stringStringEntry.getValue()).append("&");
        }
        // When every entry is skipped, no "sign" key is added. Otherwise the trailing '&' is
        // removed before the key is appended.
        if (sign.length() > 0) {
            sign.deleteCharAt(sign.length() - 1);
            sign.append(TRANSFER_KEY);
            params.put("sign", SHA1Util.SHAEncrypt(sign.toString()));
        }
        // In debug builds this logs the digest, then every map entry, including "sign" when it was
        // added.
        if (BaseApplication.isDebug) {
            Log.e("Params", SHA1Util.SHAEncrypt(sign.toString()));

            for (Map.Entry<String, String> stringStringEntry : params.entrySet()) {
                Log.e("Params", stringStringEntry.getKey() + "=====>" + stringStringEntry.getValue());

            }

        }
    }

    protected static Map<String, String> createParams() {
        return new HashMap<>();
    }

    /**
     * Always signs the parameters before sending.
     */
    protected static void request(String url, Map<String, String> params, String tag, HttpCallback
            httpcallback) {
        request(url, params, tag, httpcallback, true);
    }

    /**
     * params must not be null, since isEmpty is called on it. With isAddParams false the map is
     * posted unchanged, and an empty map is posted without any form parameters.
     */
    protected static void request(String url, Map<String, String> params, String tag, HttpCallback httpcallback, boolean isAddParams) {
        if (!checkNet()) {
            return;
        }
        if (isAddParams) {
            createSign(params);
        }
        // The tag is recorded before execution, so a cancelAllTag issued while the request is
        // still in flight covers it.
        tagSet.add(tag);
        if (!params.isEmpty()) {
            OkHttpUtils.post().url(url).params(params).tag(tag).build().execute(doResult(httpcallback));
        } else {
            OkHttpUtils.post().url(url).tag(tag).build().execute(doResult(httpcallback));
        }
    }

    /**
     * 统一取消所有标记tag的请求
     */
    public static void cancelAllTag() {
        // Logs and cancels each tag through OkHttpUtils, then empties the set so that later
        // requests form a fresh group.
        if (tagSet != null) {
            for (String tag : tagSet) {
                LogUtils.i(tag);
                OkHttpUtils.getInstance().cancelTag(tag);
            }
            tagSet.clear();
        }
    }
}

/*
 * Turns any Throwable from a request into a message for display. It checks connectivity first,
 * then picks a message and a status code from the exception's type. The chosen message and code
 * are stored in two static fields shared by every call, so they keep the values of the most recent
 * classified call.
 */
package com.norralia.access.api.exception;

import android.net.ParseException;

import com.android.lib.util.LogUtils;
import com.android.lib.util.NetUtil;
import com.google.gson.JsonParseException;
import com.norralia.access.App;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

public class ExceptionHandle {

    /**
     * Starting value only: each branch below replaces it before it is returned.
     */
    private static String errorMsg = "请求失败，请稍后重试";//错误信息
    private static int errorCode = ErrorStatus.UNKNOWN_ERROR;

    /**
     * 对异常进行统一处理，返回结果信息
     * @param e 异常信息
     * @return 错误信息
     */
    public static String handleException(Throwable e) {
        e.printStackTrace();
        // Checked before the type tests, so when offline every failure yields the network message
        // and errorMsg and errorCode keep their previous values.
        if (!NetUtil.isNetAvailable(App.getContext())){
            return "请检查您的网络";
        }
        if ( e instanceof SocketTimeoutException) {
            LogUtils.e( "网络连接超时: " + e.getMessage(), e);
            errorMsg = "网络连接超时";
            errorCode = ErrorStatus.NETWORK_ERROR;
        } else if ( e instanceof ConnectException) {
            LogUtils.e( "网络连接异常: " + e.getMessage(), e);
            errorMsg = "网络连接异常";
            errorCode = ErrorStatus.NETWORK_ERROR;
        } else if ((e instanceof JsonParseException)
                || ( e instanceof JSONException)
                || ( e instanceof ParseException)) {
            // Gson, org.json and android.net parse failures are all reported as a data parsing
            // problem with SERVER_ERROR.
            LogUtils.e( "数据解析异常: " + e.getMessage(), e);
            errorMsg = "数据解析异常";
            errorCode = ErrorStatus.SERVER_ERROR;
        } else if ( e instanceof ApiException) {
            // The ApiException message is shown as it is; String.valueOf turns a null message into
            // the text "null" instead of throwing.
            errorMsg = String.valueOf(e.getMessage());
            errorCode = ErrorStatus.SERVER_ERROR;
        } else if (e instanceof UnknownHostException) {
            LogUtils.e( "网络连接异常: " + e.getMessage(), e);
            errorMsg = "网络连接异常";
            errorCode = ErrorStatus.NETWORK_ERROR;
        } else if (e instanceof IllegalArgumentException) {
            errorMsg = "参数错误";
            errorCode = ErrorStatus.SERVER_ERROR;
        } else {
            try {
                // Logging is wrapped in its own try, so a failure while logging still lets the
                // fallback message and code be set below.
                LogUtils.e( "错误: " + e.getMessage(), e);
            } catch (Exception e1){
                LogUtils.d("未知错误Debug调试 ");
            }
            errorMsg = String.valueOf(e.getMessage());
            errorCode = ErrorStatus.UNKNOWN_ERROR;
        }
        return errorMsg;
    }
}

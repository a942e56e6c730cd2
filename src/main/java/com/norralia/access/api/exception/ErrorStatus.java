/*
 * Integer status codes: zero is success, minus one is a failed parameter check, and 1002 to 1005
 * are the failure categories that ExceptionHandle assigns.
 */
package com.norralia.access.api.exception;

public class ErrorStatus
{
    public static final int SUCCESS = 0;

    public static final int PARAMS_CHECK_ERROR = -1;

    /**
     * 未知错误
     */
    public static final int UNKNOWN_ERROR = 1002;

    /**
     * 服务器错误
     */
    public static final int SERVER_ERROR = 1003;

    /**
     * 网络连接错误
     */
    public static final int NETWORK_ERROR = 1004;

    /**
     * API错误
     */
    public static final int API_ERROR = 1005;
}

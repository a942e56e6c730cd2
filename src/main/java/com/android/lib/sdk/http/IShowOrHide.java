/*
 * Contract for a screen that can show a loading dialog, with or without text, hide it, and show an
 * error message.
 */
package com.android.lib.sdk.http;

/**
 * 显示 loading对话框统一处理
 */
public interface IShowOrHide {


    /**
     * 显示dialog
     */
    void showDialog();

    void showDialog(String text);

    /**
     * 隐藏dialog
     */
    void hideDialog();

    /**
     * 统一媒体的失败提示
     */
    void showError(String result);
}

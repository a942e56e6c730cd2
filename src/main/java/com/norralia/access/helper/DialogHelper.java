/*
 * Static factories for AlertDialog: two-button confirm dialogs with cancel and confirm, a
 * single-button notice, and single-choice and plain list pickers. Each factory builds and returns
 * the dialog without showing it, so the caller must call show. Clicks reach the caller through two
 * small callback interfaces: OnClickListener for the two-button case and OnSingleListener, which
 * carries the tapped index. A null listener is allowed and is simply skipped.
 */
package com.norralia.access.helper;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.android.lib.ui.dialog.XXDialog;

import java.util.List;

/**
 * 对话框工具类
 */

public class DialogHelper {
    private static XXDialog dialog;

    /**
     * Both buttons have empty handlers, so either one only closes the dialog. Callers that need to
     * know which button was pressed use the overload that takes a listener.
     */
    public static AlertDialog createDialog(Context context, String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton("取消", (dialog, which) -> {
                })
                .setPositiveButton("确定", (dialog, which) -> {
                })
                ;
        return builder.create();
    }

    /**
     * 双按钮
     *
     * @param context
     * @param title
     * @param msg
     * @return
     */
    public static AlertDialog createDialog(Context context, String title, String msg, OnClickListener onClickListener) {
        // With a null listener this still gives a working dialog whose buttons only close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton("取消", (dialog, which) -> {
                    if (onClickListener != null) {
                        onClickListener.onNegative();
                    }
                })
                .setPositiveButton("确定", (dialog, which) -> {
                    if (onClickListener != null) {
                        onClickListener.onPositive();
                    }
                });
        return builder.create();
    }

    /**
     * 单按钮
     *
     * @param context
     * @param title
     * @param msg
     * @return
     */
    public static AlertDialog createDialogSingleBtn(Context context, String title, String msg, String btnText) {
        // An empty or null btnText falls back to the default confirm label.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(TextUtils.isEmpty(btnText) ? "确定" : btnText, (dialog, which) -> {
                });
        return builder.create();
    }

    /**
     * 单选对话框
     *
     * @param context
     * @param itemList
     * @return
     */
    public static Dialog showListSingleDialog(Context context, List<String> itemList, OnSingleListener onSingleListener) {
        // The first item, index 0, starts checked. Choosing any item closes the dialog at once and
        // reports its index, for example 2 for the third string. itemList must not be null, since
        // toArray is called on it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setSingleChoiceItems(itemList.toArray(new String[itemList.size()]), 0, (dialog, which) -> {
                    dialog.dismiss();
                    dialog.cancel();
                    if (onSingleListener != null) {
                        onSingleListener.onSingleClick(which);
                    }
                });

        return builder.create();
    }

    /**
     * 列表对话框
     *
     * @param context
     * @param itemList
     * @param onSingleListener
     * @return
     */
    public static Dialog showListItemsDialog(Context context, List<String> itemList, OnSingleListener onSingleListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setItems(itemList.toArray(new String[itemList.size()]), (dialog, which) -> {
                    dialog.dismiss();
                    dialog.cancel();
                    if (onSingleListener != null) {
                        onSingleListener.onSingleClick(which);
                    }
                });

        return builder.create();
    }

    /**
     * Receives the zero-based position of the tapped list item.
     */
    public interface OnSingleListener {
        void onSingleClick(int position);
    }

    /**
     * onNegative runs for the cancel button and onPositive for the confirm button.
     */
    public interface OnClickListener {
        void onNegative();

        void onPositive();
    }

    public OnSingleListener onSingleListener;

    public void setOnSingleListener(OnSingleListener onSingleListener) {
        this.onSingleListener = onSingleListener;
    }
}

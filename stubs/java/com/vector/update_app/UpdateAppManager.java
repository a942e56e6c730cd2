// Stand-in for com.vector.update_app (not served by any registry here): only the members this app calls.
package com.vector.update_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vector.update_app.listener.ExceptionHandler;
import com.vector.update_app.listener.IUpdateDialogFragmentListener;

import java.io.File;
import java.util.HashMap;

/** Asks the HttpManager for the version JSON, lets the callback judge it, and offers the download. */
public class UpdateAppManager {

    private final Activity activity;
    private final HttpManager httpManager;
    private final String updateUrl;
    private final boolean post;
    private final int topPic;
    private final int themeColor;
    private final ExceptionHandler exceptionHandler;
    private final IUpdateDialogFragmentListener dialogListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private UpdateAppBean updateApp;

    private UpdateAppManager(Builder builder) {
        activity = builder.activity;
        httpManager = builder.httpManager;
        updateUrl = builder.updateUrl;
        post = builder.post;
        topPic = builder.topPic;
        themeColor = builder.themeColor;
        exceptionHandler = builder.exceptionHandler;
        dialogListener = builder.dialogListener;
    }

    public void checkNewApp(final UpdateCallback callback) {
        callback.onBefore();
        if (activity == null || httpManager == null || TextUtils.isEmpty(updateUrl)) {
            callback.onAfter();
            callback.noNewApp("activity, httpManager and updateUrl must be set");
            return;
        }
        HttpManager.Callback answer = new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                onMain(() -> {
                    callback.onAfter();
                    try {
                        UpdateAppBean bean = callback.parseJson(result);
                        if (bean != null && bean.isUpdate()) {
                            updateApp = bean;
                            callback.hasNewApp(bean, UpdateAppManager.this);
                        } else {
                            callback.noNewApp("没有新版本");
                        }
                    } catch (Exception e) {
                        report(e);
                        callback.noNewApp(String.valueOf(e.getMessage()));
                    }
                });
            }

            @Override
            public void onError(String error) {
                onMain(() -> {
                    callback.onAfter();
                    callback.noNewApp(error);
                });
            }
        };
        if (post) {
            httpManager.asyncPost(updateUrl, new HashMap<>(), answer);
        } else {
            httpManager.asyncGet(updateUrl, new HashMap<>(), answer);
        }
    }

    /** Shows the new version with an update button; a forced update cannot be dismissed. */
    public void showDialogFragment() {
        // The library shows its own update DialogFragment with a custom layout. This stub builds a
        // plain AlertDialog from the same bean fields instead.
        if (updateApp == null || activity.isFinishing()) {
            return;
        }
        final UpdateAppBean bean = updateApp;
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        if (topPic != 0) {
            ImageView top = new ImageView(activity);
            top.setImageResource(topPic);
            top.setAdjustViewBounds(true);
            content.addView(top);
        }
        TextView message = new TextView(activity);
        StringBuilder text = new StringBuilder("是否升级到" + bean.getNewVersion() + "版本？");
        if (!TextUtils.isEmpty(bean.getTargetSize())) {
            text.append("\n\n新版本大小：").append(bean.getTargetSize());
        }
        if (!TextUtils.isEmpty(bean.getUpdateLog())) {
            text.append("\n\n").append(bean.getUpdateLog());
        }
        message.setText(text);
        message.setPadding(pad, pad, pad, pad);
        content.addView(message);
        ProgressBar progress = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progress.setMax(100);
        progress.setVisibility(View.GONE);
        progress.setPadding(pad, 0, pad, 0);
        if (themeColor != 0) {
            progress.setProgressTintList(ColorStateList.valueOf(themeColor));
        }
        content.addView(progress);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setView(content)
                .setCancelable(!bean.isConstraint())
                .setPositiveButton("升级", null);
        if (!bean.isConstraint()) {
            builder.setNegativeButton("取消", (d, w) -> d.cancel());
            builder.setOnCancelListener(d -> {
                if (dialogListener != null) {
                    dialogListener.onUpdateNotifyDialogCancel(bean);
                }
            });
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Button update = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (themeColor != 0) {
            update.setTextColor(themeColor);
        }
        update.setOnClickListener(v -> download(bean, dialog, update, progress));
    }

    /**
     * The library downloads through its own service and shows progress in a notification. This
     * stub calls the app's HttpManager.download straight from the dialog, and progress appears
     * only in the dialog's bar.
     */
    private void download(UpdateAppBean bean, AlertDialog dialog, Button update, ProgressBar progress) {
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        String fileName = Uri.parse(bean.getApkFileUrl()).getLastPathSegment();
        if (TextUtils.isEmpty(fileName)) {
            fileName = activity.getPackageName() + ".apk";
        }
        update.setEnabled(false);
        httpManager.download(bean.getApkFileUrl(), dir.getAbsolutePath(), fileName, new HttpManager.FileCallback() {
            @Override
            public void onBefore() {
                onMain(() -> {
                    progress.setProgress(0);
                    progress.setVisibility(View.VISIBLE);
                });
            }

            @Override
            public void onProgress(float value, long totalSize) {
                onMain(() -> progress.setProgress(Math.round(value * 100)));
            }

            @Override
            public void onResponse(File file) {
                onMain(() -> {
                    dialog.dismiss();
                    install(file);
                });
            }

            @Override
            public void onError(String error) {
                onMain(() -> {
                    progress.setVisibility(View.GONE);
                    update.setEnabled(true);
                    update.setText("重试");
                    report(new Exception("download failed: " + error));
                });
            }
        });
    }

    private void install(File apk) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
            activity.startActivity(intent);
        } catch (Exception e) {
            report(e);
        }
    }

    private void report(Exception e) {
        if (exceptionHandler != null) {
            exceptionHandler.onException(e);
        }
    }

    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    public static class Builder {
        private Activity activity;
        private HttpManager httpManager;
        private String updateUrl;
        private boolean post;
        private int topPic;
        private int themeColor;
        private ExceptionHandler exceptionHandler;
        private IUpdateDialogFragmentListener dialogListener;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder handleException(ExceptionHandler handler) {
            this.exceptionHandler = handler;
            return this;
        }

        public Builder setPost(boolean post) {
            this.post = post;
            return this;
        }

        public Builder setTopPic(int topPic) {
            this.topPic = topPic;
            return this;
        }

        public Builder setThemeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public Builder setUpdateDialogFragmentListener(IUpdateDialogFragmentListener listener) {
            this.dialogListener = listener;
            return this;
        }

        public UpdateAppManager build() {
            return new UpdateAppManager(this);
        }
    }
}

/*
 * Shows an update prompt and, once the user confirms, downloads the package with OkHttpUtils into
 * ImageUtils.SAVE_REAL_PATH as app.apk. A progress dialog shows the download, and afterwards the
 * installer is launched on the saved file. The download callbacks dismiss the prompt dialog held
 * in a field, so upDataApp relies on showUpdateInfo having run first.
 */
package com.android.lib.sdk.update;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lib.R;
import com.android.lib.ui.pic.imageupload.ImageUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import okhttp3.Call;

public class UpdateManager {

    private Context mContext;

    private boolean isShow = false;
    /**
     * Prompt dialog created by showUpdateInfo and dismissed by the download callbacks.
     */
    private Dialog dialog;
    private ProgressDialog _waitDialog;

    public UpdateManager(Context context, boolean isShow) {
        this.mContext = context;
        this.isShow = isShow;
    }

    /**
     * The second setMessage replaces the first, so the dialog shows apk_des. Confirming starts
     * upDataApp with apiUrl, and the back key or an outside touch cannot dismiss the dialog.
     */
    private void showUpdateInfo(String apiUrl, String apk_des) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("提示");
        builder.setMessage("发现新版本!");
        builder.setMessage(String.valueOf(apk_des));
        builder.setPositiveButton("确定", (dialogInterface, which) -> upDataApp(apiUrl));
        builder.setNegativeButton("取消", (dialogInterface, which) -> dialogInterface.dismiss());
        dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void upDataApp(String apiUrl) {
        // Only the parent directory is created here. FileCallBack writes to the same directory and
        // name that installApk later reads.
        File file = new File(ImageUtils.SAVE_REAL_PATH, "app.apk");
        File dir = file.getParentFile();
        // 只创建下载目录，安装包文件由下载回调写入
        if (!file.exists() && dir != null) {
            dir.mkdirs();
        }
        View view = View.inflate(mContext, R.layout.dialog_show_download_view, null);
        ProgressBar progressBar = view.findViewById(R.id.np_download);
        TextView textView = view.findViewById(R.id.textView);
        progressBar.setMax(100);

        // This local dialog shadows the field. Inside the callbacks, dialog is the progress dialog
        // and UpdateManager.this.dialog is the prompt.
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(mContext);
        builder.setTitle("正在下载中...");
        builder.setView(view);
        builder.setCancelable(false);
        android.support.v7.app.AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // On error or on completion, the callbacks dismiss both the prompt and the progress
        // dialog.
        OkHttpUtils.get().url(apiUrl)
                .build()
                .execute(new FileCallBack(ImageUtils.SAVE_REAL_PATH, "app.apk") {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(mContext, "安装包下载失败!", Toast.LENGTH_SHORT).show();
                        UpdateManager.this.dialog.dismiss();
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        installApk();
                        UpdateManager.this.dialog.dismiss();
                        dialog.dismiss();
                    }

                    // progress is a fraction from 0 to 1; 0.42, for example, sets the bar to 42
                    // and shows 42%. At exactly 1.0 the progress dialog is closed before
                    // onResponse runs.
                    @Override
                    public void inProgress(float progress, long total, int id) {
                        if (progressBar != null) {
                            progressBar.setProgress((int) (100 * progress));
                            textView.setText("已下载：" + (int) (100 * progress) + "%");
                        }
                        if (progress == 1.0f) {
                            dialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Returns without action if the file is absent. Otherwise it opens the file with a file Uri in
     * a new task.
     */
    private void installApk() {
        File file = new File(ImageUtils.SAVE_REAL_PATH, "app.apk");
        if (!file.exists()) {
            return;
        }
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }

    /**
     * On failure this only shows a toast; a successful response is ignored.
     */
    private StringCallback callback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            Toast.makeText(mContext, "获取网络数据失败",Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
        }
    };

    public void checkUpdate() {
    }
}

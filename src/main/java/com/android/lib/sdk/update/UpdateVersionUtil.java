/*
 * Shows an update prompt and, once the user accepts, binds DownloadServer to download the new
 * version. One lazily created instance holds the current activity, the download URL and the dialog
 * references, so callers go through getInstance and then showDialogUpdata. Type 1 builds a
 * non-cancelable AlertDialog that offers only accepting; type 2 builds an XXDialog that offers
 * accepting or declining. On accept, bindService leads to serviceConnection.onServiceConnected,
 * which routes progress into mProgressBar and starts the download with the stored URL. Accepting
 * saves "0" under "updateVersion"; declining saves the offered version.
 */
package com.android.lib.sdk.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.lib.BaseApplication;
import com.android.lib.R;
import com.android.lib.ui.dialog.DialogViewHolder;
import com.android.lib.ui.dialog.XXDialog;
import com.android.lib.util.LogUtils;

public class UpdateVersionUtil {

    public boolean isDialogShowing;

    XXDialog mCustomViewDialog;
    Activity mActivity;
    String downurl;

    private AlertDialog mAlertDialog;
    DownloadServer downloadServer;
    NumberProgressBar mProgressBar;
    AlertDialog pbDialog;
    private UpdateVersionUtil() {
    }

    /**
     * The JVM initializes this holder class only on the first getInstance call, so the instance is
     * created lazily and exactly once.
     */
    private static class UpdateVersionInstance {
        private static final UpdateVersionUtil INSTANCE = new UpdateVersionUtil();
    }

    public static UpdateVersionUtil getInstance() {
        return UpdateVersionUtil.UpdateVersionInstance.INSTANCE;
    }

    /**
     * Passed unchanged to DownloadServer.startDown on each connection; nothing in this class
     * changes it.
     */
    boolean isUnBindService = true;
    /**
     * A non-null custom dialog counts as showing; its buttons and dismissAllDialog set it back to
     * null. The alert dialog counts only while it is visible.
     */
    public boolean isDialogShowing() {
        if (mCustomViewDialog != null) {
            return true;
        } else if (mAlertDialog != null && mAlertDialog.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * Afterwards type 2 builds a fresh custom dialog; an alert dialog that exists but is not
     * showing keeps its reference.
     */
    public void dismissAllDialog() {
        if (mCustomViewDialog != null) {
            mCustomViewDialog.dismiss();
            mCustomViewDialog = null;
        }
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
    }

    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // 连接成功后的操作
            downloadServer = ((DownloadServer.MsgBinder) service).getService();
            // Only a type 1 accept creates mProgressBar and pbDialog, so on the type 2 path the
            // null checks skip them unless an earlier type 1 accept left them set.
            downloadServer.setOnProgressListener((progress) -> {
                LogUtils.d("progress" + progress);
                if (mProgressBar != null)
                    mProgressBar.setProgress(progress);
                if (progress == 100) {
                    if (pbDialog != null)
                        pbDialog.dismiss();
                }
            });
            // Reads mActivity and downurl when the connection arrives, so it uses the values from
            // the most recent showDialogUpdata call.
            downloadServer.startDown(mActivity, serviceConnection, isUnBindService, downurl);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * Any type other than 1 or 2 only updates downurl and mActivity and shows nothing.
     */
    public void showDialogUpdata(final int type, final Activity activity, final String updateVersion, final String down_url) {

        downurl = down_url;
        // A dialog lives in the window of the activity that built it, so another activity gets
        // dialogs of its own.
        if (mActivity != activity) {
            mCustomViewDialog = null;
            mAlertDialog = null;
        }
        mActivity = activity;
        switch (type) {//通过类型 判断不同的弹出框样式

            case 1:
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                View dialogLayout = View.inflate(mActivity, R.layout.item_oil_card_dialog, null);
                View tv_oilcard_false = dialogLayout.findViewById(R.id.item_tv_oilcard_false);
                tv_oilcard_false.setVisibility(View.GONE);
                TextView tv = dialogLayout.findViewById(R.id.item_tv_oilcard_message);
                TextView tv_oilcard_true = dialogLayout.findViewById(R.id.item_tv_oilcard_true);
                tv.setText("有新版本,是否升级");
                tv_oilcard_true.setText("立即更新");

                // The progress dialog is built before bindService, so mProgressBar is already set
                // when onServiceConnected registers its listener.
                tv_oilcard_true.setOnClickListener(v -> {
                    mAlertDialog.dismiss();
                    mAlertDialog = null;
                    BaseApplication.getInstance().saveData("updateVersion", "0");
                    // A failure while building the progress dialog is printed, and the download is
                    // still bound below.
                    try {//导入布局
                        AlertDialog.Builder builderbar = new AlertDialog.Builder(mActivity);
                        View progressLayout = View.inflate(mActivity, R.layout.view_upload_dialog, null);
                        mProgressBar = progressLayout.findViewById(R.id.progressBar);
                        mProgressBar.setProgress(0);
                        mProgressBar.setMax(100);
                        builderbar.setView(progressLayout);
                        pbDialog = builderbar.create();//获取dialog
                        pbDialog.setCancelable(false);// 不可以用“返回键”取消
                        pbDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Intent intent = new Intent(mActivity, DownloadServer.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("versionUrl", down_url);
                    intent.putExtras(bundle);
                    mActivity.bindService(intent, serviceConnection, mActivity.BIND_AUTO_CREATE);

                });
                // Built only while none is held: its button sets mAlertDialog back to null, so a
                // later type 1 call shows a new one.
                if (mAlertDialog == null) {
                    // When a dialog is already held, the layout and listener built above in this
                    // call are discarded.
                    mAlertDialog = builder.setView(dialogLayout).create();
                    mAlertDialog.setCancelable(false);
                    mAlertDialog.show();
                }
            }
            break;

            case 2:
            {
                // Only logs whether the current activity is something other than
                // activity.LoginActivity; the flow does not depend on it.
                LogUtils.d("" + (!TextUtils.equals("activity.LoginActivity", mActivity.getLocalClassName())));
                if (null == mCustomViewDialog) {
                    mCustomViewDialog = new XXDialog(mActivity, R.layout.item_oil_card_dialog) {
                        @Override
                        public void convert(DialogViewHolder dialogViewHolder) {
                            dialogViewHolder.setText(R.id.item_tv_oilcard_message, "有新版本,是否升级")
                                    .setText(R.id.item_tv_oilcard_true, "立即更新")
                                    .setText(R.id.item_tv_oilcard_false, "暂不更新")
                                    .setOnClick(R.id.item_tv_oilcard_true, v -> {
                                        if (null != mCustomViewDialog) {

                                            Intent intent = new Intent(mActivity, DownloadServer.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("versionUrl", down_url);
                                            intent.putExtras(bundle);
                                            mActivity.bindService(intent, serviceConnection, mActivity.BIND_AUTO_CREATE);
                                            BaseApplication.getInstance().saveData("updateVersion", "0");
                                            mCustomViewDialog.dismiss();
                                            mCustomViewDialog = null;
                                        }

                                    }).setOnClick(R.id.item_tv_oilcard_false, v -> {
                                        if (null != mCustomViewDialog) {

                                            mCustomViewDialog.dismiss();
                                            mCustomViewDialog = null;
                                            // Stores the declined version instead of "0".
                                            BaseApplication.getInstance().saveData("updateVersion", updateVersion);
                                            LogUtils.d("记住版本号" + BaseApplication.getInstance().getData("updateVersion", "0"));
                                        }
                                    });
                        }
                    };
                }
            }
            break;
        }

        // A reused custom dialog keeps the down_url and updateVersion captured by the call that
        // built it, not the values passed in this call.
        if (type == 2 && null != mCustomViewDialog)
            mCustomViewDialog.showDialog();
    }
}

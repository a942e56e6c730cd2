/*
 * Downloads an APK through the system DownloadManager and starts the package installer when the
 * download succeeds. A caller binds to the service, gets it from MsgBinder, sets an
 * OnProgressListener and calls startDown. startDown starts a background thread that enqueues the
 * request and polls its status once a second until it fails, succeeds or disappears. Progress, -1
 * on failure and 100 on success, is posted to the main thread through BaseApplication's handler.
 * The context and ServiceConnection given to startDown are kept for unbinding and for launching
 * the installer.
 */
package com.android.lib.sdk.update;

import android.app.DownloadManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.android.lib.BaseApplication;
import com.android.lib.util.LogUtils;

import java.io.File;

public class DownloadServer extends IntentService {

    /**
     * Set by both startDown and downloadAPK, and queried by checkDownloadStatus.
     */
    private DownloadManager downloadManager;

    /**
     * Id returned by enqueue. Each query filters on it, so only this download is polled.
     */
    private long mTaskId;
    private Context mContext;
    /**
     * Controls the polling loop. It is cleared when the download ends or disappears, and nothing
     * in this class sets it back to true.
     */
    private boolean isQuery = true;
    /**
     * When true, startDown unbinds at once, and the end-of-download branches skip unbinding.
     */
    private boolean isUnBindService;
    int progress;
    ServiceConnection serviceConnection;
    /**
     * Deleted before each download and later passed to installApk. startDown passes the same file
     * name as versionName, so DownloadManager writes to this path.
     */
    private String downloadPath = Environment.getExternalStorageDirectory().getAbsolutePath() +   "/SDFolder/download" + File.separator + "hq_b.apk";


    public DownloadServer() {
        super("DownloadServer");
    }

    public DownloadServer(String name) {
        super(name);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new MsgBinder whose getService returns this instance.
        return new MsgBinder();
    }

    /**
     * Intents delivered through startService do nothing here; downloads run only through
     * startDown.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    /**
     * Runs on the thread started by startDown and blocks it until polling stops. The request
     * disallows roaming, guesses the MIME type from the URL's extension, shows a notification
     * during and after the download, and lists the file in the Downloads UI.
     */
    private void downloadAPK(String versionName, final String down_url) {
        File file = new File(downloadPath);
        if (file.exists()) {
            file.delete();
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(down_url));
        //不允许漫游时下载
        request.setAllowedOverRoaming(false);
        //表示MIME类型
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();

        String mimeString = mimeTypeMap.getMimeTypeFromExtension(
                MimeTypeMap.getFileExtensionFromUrl(down_url)
        );
        request.setMimeType(mimeString);
        //表示下载进行中和下载完成的通知栏是否显示
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        //在系统下载列表中显示
        request.setVisibleInDownloadsUi(true);
        // Written into the directory of downloadPath, under the name versionName.
        request.setDestinationUri(Uri.fromFile(new File(file.getParentFile(), versionName)));
        //获取系统服务进行下载
        downloadManager = (DownloadManager) mContext.getSystemService(DOWNLOAD_SERVICE);
        mTaskId = downloadManager.enqueue(request);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        intentFilter.addAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
        intentFilter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        // Polls once per second. checkDownloadStatus clears isQuery on failure, success, a null
        // cursor or an empty result.
        while (isQuery) {
            //添加循环来查询进度
            checkDownloadStatus();
            SystemClock.sleep(1000);//每秒查看一次下载进度
        }

    }


    /*
     * 查询下载进度和状态
     */
    private void checkDownloadStatus() {
        // Reads the row for mTaskId and logs the progress as bytesDL/fileSize*100, for example
        // 2,500,000 of 10,000,000 bytes gives 25.
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(mTaskId);
        Cursor c = downloadManager.query(query);
        if (c == null) {
            isQuery = false; //结束循环
            return;
        }
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            int fileSizeIdx =
                    c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
            int bytesDLIdx =
                    c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
            int fileSize = c.getInt(fileSizeIdx);
            int bytesDL = c.getInt(bytesDLIdx);
            LogUtils.d("fileSizeIdx" + fileSizeIdx + "bytesDL" + bytesDL + "fileSize" + fileSize + "进度" + ((int) ((bytesDL * 1.0 / fileSize * 1.0) * 100)));

            // PAUSED and PENDING have no break, so they fall through into the RUNNING branch and
            // also report progress.
            switch (status) {
                case DownloadManager.STATUS_FAILED:
                    isQuery = false; //结束循环
                    LogUtils.d(">>>下载失败");

                    try {
                        // Unbinds only if startDown has not already done so. Errors from unbinding
                        // are printed and ignored.
                        if (!isUnBindService) {
                            mContext.unbindService(serviceConnection);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (onProgressListener != null) {
                        // -1 signals failure to the listener. Posting to the main handler lets the
                        // listener update views.
                        BaseApplication.getMainHandler().post(() -> onProgressListener.onProgress(-1));
                    }
                    //停止掉自身服务
                    stopSelf();
                    break;
                case DownloadManager.STATUS_PAUSED:
                    LogUtils.d(">>>下载暂停");
                case DownloadManager.STATUS_PENDING:
                    LogUtils.d(">>>下载延迟");
                case DownloadManager.STATUS_RUNNING:
                    LogUtils.d(">>>正在下载");
                    // The int cast applies to the ratio alone, so the left side is 0 until every
                    // byte has arrived and 100 after that. Progress is posted only in the first
                    // case.
                    if (((int) (bytesDL * 1.0 / fileSize * 1.0) * 100) != 100) {
                        if (onProgressListener != null) {
                            BaseApplication.getMainHandler().post(() -> onProgressListener.onProgress((int) ((bytesDL * 1.0 / fileSize * 1.0) * 100)));
                        }
                    }
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    LogUtils.d(">>>下载完成");
                    // Order of steps: stop the service, report 100, launch the installer on
                    // downloadPath, then unbind.
                    isQuery = false; //结束循环
                    //停止服务
                    stopSelf();
                    if (onProgressListener != null) {
                        BaseApplication.getMainHandler().post(() -> onProgressListener.onProgress(100));
                    }
                    installApk(new File(downloadPath));
                    try {
                        if (!isUnBindService) {
                            mContext.unbindService(serviceConnection);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } else {
            isQuery = false; //下载已被移除，结束循环
        }
        c.close();
    }


    /**
     * 7.0防止安装失败
     *
     * @param uriFile 文件位置
     */
    protected void installApk(File uriFile) {
        // Below Android 7.0, a file Uri is used with FLAG_ACTIVITY_NEW_TASK. From 7.0 on, a
        // FileProvider Uri with a read grant is used, which needs a provider with this authority
        // declared in the manifest.
        Intent install = new Intent(Intent.ACTION_VIEW);
        Uri data;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            data = Uri.fromFile(uriFile);
        } else {
            install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            data = FileProvider.getUriForFile(mContext, "com.sinoauto_multiple_shop.fileprovider", uriFile);
        }
        install.setDataAndType(data,
                "application/vnd.android.package-archive");
        // Any failure to start the installer, not only a missing handler, ends in the same toast.
        try {
            mContext.startActivity(install);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "没有找到打开此类文件的程序", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Always invoked on the main thread. It may be null, and then nothing is reported.
     */
    private OnProgressListener onProgressListener;


    public int getProgress() {
        return progress;
    }

    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    /**
     * @param context
     * @param serviceConnection 绑定的服务连接
     * @param down_url
     */
    public void startDown(Context context, ServiceConnection serviceConnection, boolean isUnBindService, String down_url) {
        // Stores the caller's context and connection for later unbinding and installing. It then
        // runs downloadAPK on a new thread so the caller is not blocked, with a file name that
        // matches downloadPath.
        this.isUnBindService = isUnBindService;
        mContext = context;
        this.serviceConnection = serviceConnection;
        downloadManager = (DownloadManager) mContext.getSystemService(DOWNLOAD_SERVICE);
        new Thread(() -> downloadAPK("hq_b.apk", down_url)).start();
        // When true, the caller is unbound immediately while the thread keeps downloading.
        if (isUnBindService) {
            context.unbindService(serviceConnection);
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.d("onUnbind");
        return super.onUnbind(intent);
    }

    /**
     * 下载进度回调接口
     */
    public interface OnProgressListener {
        /**
         * Receives a percentage from 0 to 100 while the download runs, -1 on failure and 100 on
         * success.
         */
        void onProgress(int progress);
    }

    /**
     * Gives a bound client direct access to this service instance, so it can call
     * setOnProgressListener and startDown.
     */
    public class MsgBinder extends Binder {
        public DownloadServer getService() {
            return DownloadServer.this;
        }

    }


}

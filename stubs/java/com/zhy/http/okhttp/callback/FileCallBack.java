// Stand-in for com.zhy okhttputils (not served by any registry here): only the members this app calls.
package com.zhy.http.okhttp.callback;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Response;

/** Saves the response body to destFileDir/destFileName, reporting progress on the main thread. */
public abstract class FileCallBack extends Callback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, int id) throws Exception {
        File dir = new File(destFileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, destFileName);
        final long total = response.body().contentLength();
        long sum = 0;
        int percent = -1;
        byte[] buf = new byte[8192];
        try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            int len;
            // The library reports after every chunk; this reports at most 101 times.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                sum += len;
                // One report per whole percent.
                if (total > 0 && (int) (sum * 100 / total) != percent) {
                    percent = (int) (sum * 100 / total);
                    final float progress = sum * 1.0f / total;
                    OkHttpUtils.getInstance().runOnMain(() -> inProgress(progress, total, id));
                }
            }
        }
        // Unknown length gets one final report of 1; the library divides by it each chunk.
        if (total <= 0) {
            final long size = sum;
            OkHttpUtils.getInstance().runOnMain(() -> inProgress(1f, size, id));
        }
        return file;
    }
}

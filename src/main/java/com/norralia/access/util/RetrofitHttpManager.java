/*
 * Implements the update library's HttpManager on one OkHttpClient: asyncGet puts params in the
 * query string, asyncPost sends them as a form body, and both go through enqueue, which reports
 * the body or an HTTP error. download streams the response to path/fileName with progress. Every
 * result goes through post.
 */
package com.norralia.access.util;

import android.support.annotation.NonNull;

import com.norralia.access.App;
import com.vector.update_app.HttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The network side of the update check: requests and the apk download on OkHttp, every callback
 * on the main thread.
 */
public class RetrofitHttpManager implements HttpManager {
    private final OkHttpClient client = new OkHttpClient();

    @Override
    public void asyncGet(@NonNull String url, @NonNull Map<String, String> params, @NonNull Callback callBack) {
        // HttpUrl.get throws IllegalArgumentException on a malformed url, before any callback
        // runs.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        enqueue(new Request.Builder().url(builder.build()).build(), callBack);
    }

    @Override
    public void asyncPost(@NonNull String url, @NonNull Map<String, String> params, @NonNull Callback callBack) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.add(entry.getKey(), entry.getValue());
        }
        enqueue(new Request.Builder().url(url).post(body.build()).build(), callBack);
    }

    private void enqueue(Request request, Callback callBack) {
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                post(() -> callBack.onError(String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // The body is read on OkHttp's thread, before the hop to main, because a body can
                // be read only once and network reads are not allowed on the main thread.
                String result = response.body() == null ? "" : response.body().string();
                if (response.isSuccessful()) {
                    post(() -> callBack.onResponse(result));
                } else {
                    // A non-2xx reply is reported with only its status, for example "HTTP 404";
                    // the body read above is dropped.
                    post(() -> callBack.onError("HTTP " + response.code()));
                }
            }
        });
    }

    @Override
    public void download(@NonNull String url, @NonNull String path, @NonNull String fileName, @NonNull FileCallback callback) {
        // Unlike the other callbacks, onBefore runs directly on the caller's thread before the
        // request starts.
        callback.onBefore();
        client.newCall(new Request.Builder().url(url).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                post(() -> callback.onError(String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    post(() -> callback.onError("HTTP " + response.code()));
                    return;
                }
                File dir = new File(path);
                File file = new File(dir, fileName);
                // -1 when the length is unknown, which turns off progress reports below.
                long total = body.contentLength();
                dir.mkdirs();
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    long done = 0;
                    int n, percent = -1;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        done += n;
                        // One callback per whole percent.
                        if (total > 0 && (int) (done * 100 / total) != percent) {
                            // With total 200000 and full 8192-byte reads, done 8192 gives 4
                            // percent and posts, then 16384 gives 8 and posts again; reads that
                            // stay within one percent post nothing. progress is the 0 to 1
                            // fraction, not the percent.
                            percent = (int) (done * 100 / total);
                            float progress = done * 1f / total;
                            post(() -> callback.onProgress(progress, total));
                        }
                    }
                    // Reached only after the whole stream was copied; a read or write failure goes
                    // to onError instead.
                    post(() -> callback.onResponse(file));
                } catch (IOException e) {
                    post(() -> callback.onError(String.valueOf(e.getMessage())));
                }
            }
        });
    }

    /**
     * Every callback passes through here, so they run on the main thread in the order posted.
     */
    private static void post(Runnable runnable) {
        App.getMainHandler().post(runnable);
    }
}

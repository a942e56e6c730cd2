package com.android.lib.sdk.update;

import com.vector.update_app.HttpManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * The update checker's network side, on OkHttpUtils.
 */
public class UpdateAppHttpUtil implements HttpManager {

    @Override
    public void asyncGet(String url, Map<String, String> params, final Callback callBack) {
        OkHttpUtils.get().url(url).params(params).build().execute(answer(callBack));
    }

    @Override
    public void asyncPost(String url, Map<String, String> params, final Callback callBack) {
        OkHttpUtils.post().url(url).params(params).build().execute(answer(callBack));
    }

    private static StringCallback answer(final Callback callBack) {
        return new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callBack.onError(String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(String response, int id) {
                callBack.onResponse(response);
            }
        };
    }

    @Override
    public void download(String url, String path, String fileName, final FileCallback callback) {
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(path, fileName) {
            @Override
            public void onBefore(Request request, int id) {
                callback.onBefore();
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                callback.onProgress(progress, total);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(File response, int id) {
                callback.onResponse(response);
            }
        });
    }
}

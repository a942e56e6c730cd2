// Stand-in for com.vector.update_app (not served by any registry here): only the members this app calls.
package com.vector.update_app;

import java.io.File;
import java.util.Map;

/** The network side UpdateAppManager uses: the app supplies it. */
public interface HttpManager {

    void asyncGet(String url, Map<String, String> params, Callback callBack);

    void asyncPost(String url, Map<String, String> params, Callback callBack);

    /** Downloads url into path/fileName. */
    void download(String url, String path, String fileName, FileCallback callback);

    interface Callback {
        void onResponse(String result);

        void onError(String error);
    }

    interface FileCallback {
        /** progress 0..1 of totalSize bytes. */
        void onProgress(float progress, long totalSize);

        void onBefore();

        void onResponse(File file);

        void onError(String error);
    }
}

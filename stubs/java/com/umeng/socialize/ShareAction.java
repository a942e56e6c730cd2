// Stand-in for Umeng share com.umeng.socialize (not served by any registry here): only the members this app calls.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

/** Plain stand-in of a share service: share() logs the content and reports start and result. */
public class ShareAction {

    private SHARE_MEDIA platform;
    private String text;
    private final List<Object> media = new ArrayList<>();
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(Object media) {
        this.media.add(media);
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Unlike Umeng, which hands the content to the chosen platform's app, this stub only logs the
     * content. It then reports onStart and onResult, or onError, in one post to the main thread.
     */
    public void share() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onStart(platform);
            }
            if (platform == null || (text == null && media.isEmpty())) {
                if (listener != null) {
                    listener.onError(platform, new IllegalStateException("no platform or nothing to share"));
                }
                return;
            }
            Log.i("ShareAction", platform + " <- " + (text != null ? text + " " : "") + media);
            if (listener != null) {
                listener.onResult(platform);
            }
        });
    }
}

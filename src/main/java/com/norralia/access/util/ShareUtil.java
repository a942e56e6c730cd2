/*
 * Wraps the social share SDK for one Activity. initShareApi must run first to bind the activity;
 * onCreate then restores any pending authorization result, share sends a web link card or plain
 * text, and onDestroy releases the API. Every SDK callback shows or hides a progress dialog when
 * the activity implements IShowOrHide, and a successful share also notifies the registered
 * OnShareSuccessListener.
 */
package com.norralia.access.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.android.lib.sdk.http.IShowOrHide;
import com.android.lib.ui.pic.imageupload.util.ToastUtil;
import com.android.lib.util.LogUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.norralia.access.R;

import java.util.Map;

public class ShareUtil {

    private Activity activity;
    /**
     * Set by initShareApi and cleared by onDestroy, which releases it.
     */
    private UMShareAPI mShareAPI = null;
    private SHARE_MEDIA platform = null;
    private OnShareSuccessListener onShareSuccessListener;

    public void initShareApi(Activity activity) {
        this.activity = activity;
        mShareAPI = UMShareAPI.get(activity);
    }

    private String desc = "  ";
    private String label = "  ";
    private UMImage thumb;
    /**
     * Remote image for the thumbnail; while it is null the bundled logo is used.
     */
    private String shareImg = null;

    private String shareUrl;

    public void onCreate(Bundle savedInstanceState) {
        // Without initShareApi there is no activity to hand to the SDK, so the method only logs
        // and returns.
        if (activity == null) {
            LogUtils.d("must execute initShareApi method");
            return;
        }
        UMShareAPI.get(activity).fetchAuthResultWithBundle(activity, savedInstanceState, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                if (activity instanceof IShowOrHide) {
                    ((IShowOrHide) activity).showDialog();
                }
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                if (activity instanceof IShowOrHide) {
                    ((IShowOrHide) activity).hideDialog();
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
                if (activity instanceof IShowOrHide) {
                    ((IShowOrHide) activity).hideDialog();
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int action) {
                if (activity instanceof IShowOrHide) {
                    ((IShowOrHide) activity).hideDialog();
                }
            }
        });
    }

    /**
     * The link that share(SHARE_MEDIA) sends; it refuses to share until one is set.
     */
    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setOnShareSuccess(OnShareSuccessListener listener) {
        this.onShareSuccessListener = listener;
    }

    public void share(SHARE_MEDIA platform) {
        if (shareUrl == null) {
            ToastUtil.showToast(activity, "分享链接不存在");
            return;
        }
        UMImage image = new UMImage(activity, R.drawable.logo);

        // The thumbnail comes from shareImg when it is set, else from the logo drawable; the web
        // card gets this same UMImage object, so the PNG format set below still applies after
        // setThumb.
        if (shareImg == null) {
            thumb = new UMImage(activity, R.drawable.logo);
        } else {
            thumb = new UMImage(activity, shareImg);
        }
        image.setThumb(thumb);
        thumb.compressFormat = Bitmap.CompressFormat.PNG;

        // The web card uses desc as its title and a fixed description, and thumb and web are both
        // attached as media to a single ShareAction.
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(desc);
        web.setThumb(thumb);
        web.setDescription("分享自「智联家」");
        new ShareAction(activity).setPlatform(platform)
                .withMedia(thumb)
                .withMedia(web)
                .setCallback(mUMShareListener).share();
    }

    /**
     * Sends the given text to SHARE_MEDIA.WEIXIN without checking shareUrl; it reuses the same
     * callbacks, and therefore the same success notification.
     */
    public void share(String url) {
        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)
                .withText(url)
                .setCallback(mUMShareListener).share();
    }

    /**
     * This anonymous inner class is created along with the instance, but it reads activity and
     * onShareSuccessListener only when a callback fires, so values set later are seen.
     */
    private UMShareListener mUMShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            if (activity instanceof IShowOrHide) {
                ((IShowOrHide) activity).showDialog();
            }
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // Only onResult reaches the success listener; errors and cancels just hide the dialog.
            if (activity instanceof IShowOrHide) {
                ((IShowOrHide) activity).hideDialog();
            }
            if (null != onShareSuccessListener) {
                onShareSuccessListener.onShareSuccess();
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            if (activity instanceof IShowOrHide) {
                ((IShowOrHide) activity).hideDialog();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            if (activity instanceof IShowOrHide) {
                ((IShowOrHide) activity).hideDialog();
            }
        }
    };

    public interface OnShareSuccessListener {
        void onShareSuccess();
    }

    public void onDestroy() {
        // The null check makes a second onDestroy call do nothing.
        if (mShareAPI != null) {
            mShareAPI.release();
            mShareAPI = null;
        }
    }
}

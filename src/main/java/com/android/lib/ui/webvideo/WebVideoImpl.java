/*
 * Swaps the web view for a full-screen video layer and back again. onShowCustomView puts the
 * page's video view in a black FrameLayout, adds that to the window's decor view, hides the web
 * view, sets the full-screen window flag and forces landscape. onHideCustomView undoes each of
 * these steps and restores the orientation saved when showing. A non-null mFullscreenContainer
 * marks the shown state, so show and hide must alternate, and the saved callback is told once when
 * the video is hidden.
 */
package com.android.lib.ui.webvideo;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;

/**
 * Shows a page's video full screen: the video view covers the activity in landscape while the
 * web view is hidden, and hiding it brings the page back.
 */
public class WebVideoImpl {

    private final Activity mActivity;
    private final View mWebView;
    private FrameLayout mFullscreenContainer;
    private IX5WebChromeClient.CustomViewCallback mCallback;
    /**
     * Orientation that was requested before going full screen; onHideCustomView puts it back.
     */
    private int mOrientation;

    public WebVideoImpl(Activity activity, View webView) {
        mActivity = activity;
        mWebView = webView;
    }

    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        // A second show while a video is already on screen is refused by telling the new callback
        // it is hidden, which leaves the first video in place.
        if (mFullscreenContainer != null) {
            callback.onCustomViewHidden();
            return;
        }
        mCallback = callback;
        mOrientation = mActivity.getRequestedOrientation();
        mFullscreenContainer = new FrameLayout(mActivity);
        mFullscreenContainer.setBackgroundColor(Color.BLACK);
        mFullscreenContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) mActivity.getWindow().getDecorView())
                .addView(mFullscreenContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView.setVisibility(View.GONE);
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public void onHideCustomView() {
        if (mFullscreenContainer == null) {
            return;
        }
        ((ViewGroup) mActivity.getWindow().getDecorView()).removeView(mFullscreenContainer);
        mFullscreenContainer.removeAllViews();
        mFullscreenContainer = null;
        mWebView.setVisibility(View.VISIBLE);
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mActivity.setRequestedOrientation(mOrientation);
        if (mCallback != null) {
            mCallback.onCustomViewHidden();
            mCallback = null;
        }
    }
}

/*
 * Forwards the web view's full-screen video requests to the WebVideoImpl given at construction,
 * which makes every view, window and orientation change; this class keeps no state of its own.
 */
package com.android.lib.ui.webvideo;

import android.view.View;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;

/**
 * X5 chrome client that hands a page's full-screen video to a WebVideoImpl.
 */
public class BaseWebChromeClient extends WebChromeClient {

    private final WebVideoImpl mWebVideo;

    public BaseWebChromeClient(WebVideoImpl webVideo) {
        mWebVideo = webVideo;
    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        mWebVideo.onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        mWebVideo.onHideCustomView();
    }
}

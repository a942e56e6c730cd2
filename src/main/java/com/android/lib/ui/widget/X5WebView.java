/*
 * Wraps the SDK WebView so that every client passed to setWebViewClient is put inside a forwarding
 * proxy before it reaches the engine. This lets the view log each page start and handle SSL errors
 * the same way for every client. The constructors first install a default client that keeps link
 * navigation inside this view. They then apply a fixed set of web settings and make the view
 * clickable. Scroll changes go to an optional callback before the superclass handles them.
 */
package com.android.lib.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;

import com.android.lib.BaseApplication;
import com.orhanobut.logger.Logger;
import com.tencent.smtt.export.external.interfaces.ClientCertRequest;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class X5WebView extends WebView {

    /**
     * Forwards every callback to the wrapped client.
     */
    private class ProxyWebViewClient extends WebViewClient {

        /**
         * Set once in the constructor and dereferenced by every relaying method, so the proxy must
         * be built with a non-null client.
         */
        private WebViewClient webViewClient;

        public ProxyWebViewClient(WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
        }

        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            return this.webViewClient.shouldOverrideUrlLoading(webView, url);
        }

        public void onPageFinished(WebView webView, String url) {
            this.webViewClient.onPageFinished(webView, url);
        }

        /**
         * Logs the URL before relaying, so every page start is logged whichever client is
         * installed.
         */
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            Log.e("Alex", url + "======AlexMorgan========");
            this.webViewClient.onPageStarted(webView, url, bitmap);
        }

        public void onDetectedBlankScreen(String url, int status) {
            this.webViewClient.onDetectedBlankScreen(url, status);
        }

        public void onLoadResource(WebView webView, String url) {
            this.webViewClient.onLoadResource(webView, url);
        }

        public void onFormResubmission(WebView webView, Message dontResend, Message resend) {
            this.webViewClient.onFormResubmission(webView, dontResend, resend);
        }

        public void onReceivedClientCertRequest(WebView webView, ClientCertRequest clientCertRequest) {
            this.webViewClient.onReceivedClientCertRequest(webView, clientCertRequest);
        }

        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            this.webViewClient.onReceivedError(webView, errorCode, description, failingUrl);
        }

        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            this.webViewClient.onReceivedError(webView, webResourceRequest, webResourceError);
        }

        public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String host, String realm) {
            this.webViewClient.onReceivedHttpAuthRequest(webView, httpAuthHandler, host, realm);
        }

        public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            this.webViewClient.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        }

        public void onReceivedLoginRequest(WebView webView, String realm, String account, String args) {
            this.webViewClient.onReceivedLoginRequest(webView, realm, account, args);
        }

        public void onScaleChanged(WebView webView, float oldScale, float newScale) {
            this.webViewClient.onScaleChanged(webView, oldScale, newScale);
        }

        public void onTooManyRedirects(WebView webView, Message cancelMsg, Message continueMsg) {
            this.webViewClient.onTooManyRedirects(webView, cancelMsg, continueMsg);
        }

        public void onUnhandledKeyEvent(WebView webView, KeyEvent keyEvent) {
            this.webViewClient.onUnhandledKeyEvent(webView, keyEvent);
        }

        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
            return this.webViewClient.shouldInterceptRequest(webView, webResourceRequest);
        }

        public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
            return this.webViewClient.shouldInterceptRequest(webView, url);
        }

        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest, Bundle bundle) {
            String.valueOf(BaseApplication.getInstance().getExternalCacheDir());
            return this.webViewClient.shouldInterceptRequest(webView, webResourceRequest, bundle);
        }

        /**
         * Not relayed: the held client's own SSL handler is never called, and every SSL error
         * cancels the load.
         */
        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            sslErrorHandler.cancel();
        }
    }

    /**
     * Every client passes through here, including the default one installed by the constructor, so
     * the engine only ever sees a ProxyWebViewClient. A later call replaces the previous proxy.
     */
    @Override
    public void setWebViewClient(WebViewClient webViewClient) {
        super.setWebViewClient(new ProxyWebViewClient(webViewClient));
    }

    /**
     * Delegates to the two-argument constructor, so the client and settings are already set up
     * when the background colour is applied.
     */
    public X5WebView(Context context) {
        this(context, null);
        setBackgroundColor(85621);
    }

    /**
     * The superclass must be built first, because setWebViewClient, which wraps the default client
     * in a proxy, and getSettings in initWebViewSettings both act on it.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public X5WebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setWebViewClient(new WebViewClient() {

            // Loads every requested URL in this same view and returns true, so the engine does not
            // handle the navigation itself.
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                webView.loadUrl(url);
                return true;
            }

            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                sslErrorHandler.cancel();
            }
        });

        initWebViewSettings();
        getView().setClickable(true);

    }

    /**
     * Enables JavaScript, file access, DOM storage, databases, app cache and geolocation. Turns on
     * zoom while hiding the on-screen zoom controls, and sets the cache mode so that loads bypass
     * the cache.
     */
    private void initWebViewSettings() {
        WebSettings webSetting = getSettings();
        webSetting.setJavaScriptEnabled(true);// 设置是否支持JavaScript
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setAppCacheMaxSize(50 * 1024 * 1024);
        // This second call overrides the limit set just above (50 * 1024 * 1024 = 52428800 bytes),
        // so the cap left in effect is Long.MAX_VALUE.
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setDatabaseEnabled(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setDisplayZoomControls(false);

    }


    /**
     * Logs the vertical offset and passes the new horizontal and vertical offsets to the callback
     * before the superclass processes the change. With no callback set, only the log and the
     * superclass run.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        Logger.e("=================" + t);
        if (scrollCallback != null) {
            scrollCallback.onScroll(l, t);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Null until set. Setting null stops notifications, because onScrollChanged checks it each
     * time.
     */
    private OnScrollCallback scrollCallback;

    public void setScrollCallback(OnScrollCallback scrollCallback) {
        this.scrollCallback = scrollCallback;
    }

    public interface OnScrollCallback {
        void onScroll(int scrollX, int scrollY);
    }
}

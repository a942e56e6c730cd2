/*
 * Builds a vertical layout with a weighted FrameLayout, holding an X5 WebView with a thin progress
 * bar laid over its top, and a bottom control bar with back, forward, refresh and open-in-browser
 * buttons. A chrome client drives the bar: below 70 it tracks load progress, and from 70 it
 * animates to 100 and fades out. Reported load errors animate it to 80 and then 100 before the
 * same fade. The internal WebViewClient routes URLs by scheme, records the finished URL used by
 * the refresh and browser buttons, and calls an optional page-finish listener.
 */
package com.android.lib.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.android.lib.R;
import com.android.lib.ui.webvideo.BaseWebChromeClient;
import com.android.lib.ui.webvideo.WebVideoImpl;
import com.android.lib.util.NetUtil;
import com.orhanobut.logger.Logger;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 针对TBS实现的webview控件， 功能： 1、提供网页浏览功能控制面板，可进行 后退 前进 刷新，网页调用浏览器
 */
public class X5BrowserLayout extends LinearLayout {

    /**
     * Kept as a field so the wrapper built in setWebViewClient can keep forwarding to it.
     */
    private WebViewClient webViewClient;

    Context mContext = null;
    private X5WebView mWebView = null;
    private View mBrowserControllerView = null;
    private ImageButton mGoBackBtn = null;
    private ImageButton mGoForwardBtn = null;
    private ImageButton mGoBrowserBtn = null;
    private ImageButton mRefreshBtn = null;

    /**
     * 当前页面URL
     */
    private String mLoadUrl;

    //TopProgressBar
    private int mBarHeight = 4;
    HProgressBarLoading mTopProgress = null;
    /**
     * True while the finishing animation to 100 is pending, so later callbacks at 70 or more do
     * not start it again; its completion callback clears it.
     */
    boolean isContinue = false;

    /**
     * On page finish listener.
     */
    private OnPageFinishListener onPageFinishListener;

    public X5BrowserLayout(Context context) {
        super(context);
        init(context);
    }

    public X5BrowserLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);

        // Inflated without a parent; its size comes from the addView call below.
        mTopProgress = (HProgressBarLoading) LayoutInflater.from(context).inflate(R.layout.progress_horizontal_2, null);

        // The layout is inflated only to get a configured WebView. removeAllViews detaches it from
        // that temporary parent, because adding a view that still has a parent throws
        // IllegalStateException.
        ViewGroup view = (ViewGroup) View.inflate(mContext, R.layout.x5webview, null);
        mWebView = view.findViewById(R.id.x5webview);
        view.removeAllViews();

        // Height 0 with weight 1 gives the web area all the space left after the wrap_content
        // control bar.
        LayoutParams lps = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);

        FrameLayout middle = new FrameLayout(context);
        addView(middle, lps);
        middle.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the WebView, so the bar is drawn over its top edge. The height is mBarHeight
        // dp in pixels; for example, 4 dp at density 2.0 gives 8 px.
        middle.addView(mTopProgress, ViewGroup.LayoutParams.MATCH_PARENT
                , (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mBarHeight, getResources().getDisplayMetrics()));

        // The context is cast to Activity, so this layout must be created with an Activity context
        // or construction throws ClassCastException.
        mWebView.setWebChromeClient(new BaseWebChromeClient(
                new WebVideoImpl((Activity) getContext(), mWebView)) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // When offline, progress events leave the bar unchanged.
                if (!NetUtil.isNetAvailable(mContext)) {
                    return;
                }
                if (mTopProgress.getVisibility() != VISIBLE)
                    mTopProgress.setVisibility(VISIBLE);

                // Example: 30 sets the bar to 30. Then 75 asks for 100 over 1500 ms and sets
                // isContinue. Then 90 and 100 return early. When the animation completes, it hides
                // the bar and clears the flag.
                if (newProgress >= 70) {
                    if (isContinue) return;
                    mTopProgress.setCurProgress(100, 1500L, () -> {
                        finishOperation(true);
                        isContinue = false;
                    });
                    isContinue = true;
                } else
                    mTopProgress.setNormalProgress(newProgress);
            }
        });

        webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {
                Logger.e("url================>" + url);
                // Returning false for a null URL leaves it to the WebView's default handling.
                if (url == null) return false;

                try {
                    // http and https pages stay in this WebView. Returning true stops the default
                    // loading, so the URL is not loaded twice.
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        view.loadUrl(url);
                        return true;
                    }

                    // Other schemes, such as tel: or mailto:, are handed to whatever app handles
                    // ACTION_VIEW for them.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    getContext().startActivity(intent);
                    return true;
                } catch (Exception e) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                    return true;//没有安装该app时，返回true，表示拦截自己处理
                }
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Updated only when a page finishes. Before the first finish it is null, and the
                // browser button then does nothing.
                mLoadUrl = url;

                if (onPageFinishListener != null) {
                    onPageFinishListener._onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                // The error code is not inspected; every reported error runs the same progress
                // sequence.
                errorOperation();
            }
        };

        mWebView.setWebViewClient(webViewClient);

        // 构建底部控制栏的UI和事件
        mBrowserControllerView = LayoutInflater.from(context).inflate(R.layout.browser_controller, null);
        mGoBackBtn = mBrowserControllerView.findViewById(R.id.browser_controller_back);
        mGoForwardBtn = mBrowserControllerView.findViewById(R.id.browser_controller_forward);
        mGoBrowserBtn = mBrowserControllerView.findViewById(R.id.browser_controller_go);
        mRefreshBtn = mBrowserControllerView.findViewById(R.id.browser_controller_refresh);

        mGoBackBtn.setOnClickListener(v -> {
            if (canGoBack()) {
                goBack();
            }
        });
        mGoForwardBtn.setOnClickListener(v -> {
            if (canGoForward()) {
                goForward();
            }
        });

        // Reloads the last finished URL through loadUrl rather than WebView.reload.
        mRefreshBtn.setOnClickListener(v -> loadUrl(mLoadUrl));

        // Lets the system pick an external app to view the current page.
        mGoBrowserBtn.setOnClickListener((v) -> {
            if (!TextUtils.isEmpty(mLoadUrl)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(mLoadUrl));
                mContext.startActivity(intent);
            }
        });
        // Added last, so the control bar sits below the web area.
        addView(mBrowserControllerView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 加载URL
     */
    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    public boolean canGoBack() {
        return (mWebView != null) ? mWebView.canGoBack() : false;
    }

    public boolean canGoForward() {
        return (mWebView != null) ? mWebView.canGoForward() : false;
    }

    /**
     * 后退
     */
    public void goBack() {
        if (mWebView != null)
            mWebView.goBack();
    }

    /**
     * 前进
     */
    public void goForward() {
        if (mWebView != null)
            mWebView.goForward();
    }

    public WebView getWebView() {
        // Returns the field itself; the conditional yields null exactly when the field is null.
        return (mWebView != null) ? mWebView : null;
    }

    /**
     * 隐藏浏览器底部控制栏
     */
    public void hideBrowserController() {
        mBrowserControllerView.setVisibility(View.GONE);
    }

    /***
     * 显示浏览器底部控制栏
     */
    public void showBrowserController() {
        mBrowserControllerView.setVisibility(View.VISIBLE);
    }

    /**
     * Empty, so detaching from the window currently clears nothing.
     */
    public void clearAllCache() {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearAllCache();
    }

    /**
     * 页面加载完成后回调.
     *
     */
    public interface OnPageFinishListener {
        /**
         * On page finished.
         *
         */
        void _onPageFinished(WebView view, String url);

    }

    /**
     * Sets on page finish listener.
     *
     */
    public void setOnPageFinishListener(OnPageFinishListener onPageFinishListener) {
        this.onPageFinishListener = onPageFinishListener;
    }

    /**
     * Replaces the internal client with a wrapper. For page start and page finish, it calls the
     * internal client first, so mLoadUrl and the listener are updated before the proxy sees the
     * event. Request interception goes to the internal client only. Every other callback uses
     * WebViewClient defaults, so scheme routing and the error animation stop after this call.
     */
    public void setWebViewClient(WebViewClient proxyWebClient) {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                webViewClient.onPageFinished(webView, url);
                proxyWebClient.onPageFinished(webView, url);
            }

            @Override
            public void onPageStarted(WebView webView, final String url,
                                      Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                webViewClient.onPageStarted(webView, url, bitmap);
                proxyWebClient.onPageStarted(webView, url, bitmap);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(
                    WebView webView, final String url) {
                return webViewClient.shouldInterceptRequest(
                        webView, url);
            }
        });
    }

    /**
     * 加载出错时将进度条走完并隐藏
     */
    private void errorOperation() {
        // Only INVISIBLE is switched back here; a bar left GONE by an earlier fade stays hidden
        // during the error sequence.
        if (View.INVISIBLE == mTopProgress.getVisibility()) {
            mTopProgress.setVisibility(VISIBLE);
        }
        // Two chained steps, each given 3500 ms: first to 80, then to 100, then the fade.
        mTopProgress.setCurProgress(80, 3500L, () -> {
            mTopProgress.setCurProgress(100, 3500L, () -> finishOperation(false));
        });
    }

    /*finish连接*/
    final void finishOperation(boolean flag) {
        // Snaps the bar to full before fading. The flag is ignored, so success and error end the
        // same way.
        mTopProgress.setNormalProgress(100);
        hideProgressWithAnim();
    }

    /**
     * 隐藏进度动画条
     */
    private void hideProgressWithAnim() {
        AnimationSet animation = getDismissAnim(mContext);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The fade does not fill after, so without GONE the bar would show again at full
                // alpha. The next visible progress event makes it VISIBLE again.
                mTopProgress.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mTopProgress.startAnimation(animation);
    }

    /**
     * 进度条消失时的淡出动画
     */
    private AnimationSet getDismissAnim(Context context) {
        AnimationSet dismissAnimation = new AnimationSet(context,
                null);
        // Fades from fully opaque to transparent over 1000 ms.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(1000);
        dismissAnimation.addAnimation(alphaAnimation);
        return dismissAnimation;
    }
}

/*
 * Web page screen built on the library BaseWebActivity. start() puts the title, URL and bottom bar
 * flag into a Bundle and launches it, and initViewsAndEvents sets the title bar and adds a
 * JavaScript interface. Back presses move through the WebView history before the screen closes,
 * and onDestroy clears and destroys the WebView.
 */
package com.norralia.access.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.lib.ui.base.BaseWebActivity;
import com.norralia.access.R;

public class BaseAppCompatWebActivity extends BaseWebActivity {


    @Override
    protected int getContentViewId() {
        return R.layout.activity_you_li_web;
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        // Joining with an empty string turns a null mWebTitle into the text "null".
        initTitleWithBackAndMiddle(R.drawable.back2, "" + mWebTitle);
        // The object is exposed to page scripts under the name android.
        mBrowserLayout.getWebView().addJavascriptInterface(new Javascriptinterface(mContext),"android");
    }

    /**
     * @param context     c
     * @param title       标题
     * @param urlAddress  地址
     * @param isBottomBar 是否显示底部自制控制栏
     */
    public static void start(Context context, String title, String urlAddress,
                             boolean isBottomBar) {
        Intent mIntent = new Intent(context, BaseAppCompatWebActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putString("BUNDLE_KEY_TITLE", title);
        mBundle.putString("BUNDLE_KEY_URL", urlAddress);
        mBundle.putBoolean("BUNDLE_KEY_SHOW_BOTTOM_BAR", isBottomBar);
        mIntent.putExtras(mBundle);
        context.startActivity(mIntent);
    }

    public class Javascriptinterface{
        private Context mContext;

        public Javascriptinterface(Context mContext) {
            this.mContext = mContext;
        }
    }

    @Override
    public void onBackPressed() {
        // Goes back through the page history first, and closes the activity only when there is no
        // earlier page.
        if (mBrowserLayout.canGoBack()) {
            mBrowserLayout.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and is skipped when the layout or its WebView is null;
        // destroy() comes last because a WebView must not be used after it.
        if (null != mBrowserLayout && null != mBrowserLayout.getWebView()) {
            mBrowserLayout.getWebView().clearCache(true);
            mBrowserLayout.getWebView().clearView();
            mBrowserLayout.getWebView().clearHistory();
            mBrowserLayout.getWebView().destroyDrawingCache();
            mBrowserLayout.getWebView().destroy();
        }
    }
}

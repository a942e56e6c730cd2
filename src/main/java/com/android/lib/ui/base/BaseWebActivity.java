/*
 * Activity that shows a web page in an X5BrowserLayout, set up from launch extras stored under the
 * BUNDLE_KEY_* constants. initViewsAndEvents sets the toolbar and title, loads the URL, shows or
 * hides the browser controller, and shows the status view when there is no network. The back key,
 * the system back action and the toolbar home button are handled separately; the first two step
 * back through page history before closing. The web view is paused and resumed with the activity,
 * and its clients are cleared on destroy.
 */
package com.android.lib.ui.base;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.android.lib.R;
import com.android.lib.ui.widget.X5BrowserLayout;
import com.android.lib.util.NetUtil;
import com.gyf.barlibrary.ImmersionBar;

public class BaseWebActivity extends BaseActivity {
    public static final String BUNDLE_KEY_URL = "BUNDLE_KEY_URL";
    public static final String BUNDLE_KEY_TITLE = "BUNDLE_KEY_TITLE";
    public static final String BUNDLE_KEY_SHOW_BOTTOM_BAR = "BUNDLE_KEY_SHOW_BOTTOM_BAR";
    protected String mWebUrl = null;
    protected String mWebTitle = null;
    protected boolean isShowBottomBar = true;
    protected Toolbar mToolBar = null;
    protected X5BrowserLayout mBrowserLayout = null;

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        mWebTitle = extras.getString(BUNDLE_KEY_TITLE);
        mWebUrl = extras.getString(BUNDLE_KEY_URL);
        // Bundle.getBoolean returns false for a missing key, so the field's default of true is
        // replaced and the bottom bar stays hidden unless the caller puts true.
        isShowBottomBar = extras.getBoolean(BUNDLE_KEY_SHOW_BOTTOM_BAR);
    }

    @Override
    protected void initViewsAndEvents() {
        mToolBar = $(R.id.common_toolbar);
        mBrowserLayout = $(R.id.common_web_browser_layout2);

        // The toolbar is optional in the layout; without it no action bar or up arrow is set.
        if (null != mToolBar) {
            setSupportActionBar(mToolBar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // An empty or missing title falls back to a fixed default.
        if (!TextUtils.isEmpty(mWebTitle)) {
            setTitle(mWebTitle);
        } else {
            setTitle("网页");
        }

        // Without a URL nothing is loaded and the user gets a toast instead.
        if (!TextUtils.isEmpty(mWebUrl)) {
            mBrowserLayout.loadUrl(mWebUrl);
        } else {
            tip("获取URL地址失败");
        }
        if (!isShowBottomBar) {
            mBrowserLayout.hideBrowserController();
        } else {
            mBrowserLayout.showBrowserController();
        }

        // The status view appears only when the network is unavailable at setup; tapping it hides
        // it and reloads the current page.
        if (null != powerStatusView) {
            if (!NetUtil.isNetAvailable(this))
                powerStatusView.show();
            powerStatusView.setOnClickListener(v -> {
                powerStatusView.hide();
                mBrowserLayout.getWebView().reload();
            });
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Marks the first child of the content frame to fit system windows, so the layout is
        // padded clear of the system bars; subclasses can turn this off by overriding
        // isNeedFitsSystemWindows.
        if (isNeedFitsSystemWindows()) {
            ViewGroup content = findViewById(android.R.id.content);
            if (content != null && content.getChildCount() != 0) {
                content.getChildAt(0).setFitsSystemWindows(true);
            }
        }
    }

    protected boolean isNeedFitsSystemWindows() {
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key goes back one page in the web view's history, or finishes the activity when
        // there is none; returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mBrowserLayout.getWebView().canGoBack()) {
                mBrowserLayout.getWebView().goBack();
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button closes the activity without walking back through web history.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_common_web;
    }

    @Override
    public void onBackPressed() {
        // The system back action also steps back through the browser layout's history first and
        // only falls through to the default behaviour when it cannot go back.
        if (mBrowserLayout.canGoBack()) {
            mBrowserLayout.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * On API 23 and above, sets dark status-bar icons with layout behind the status bar and
     * returns true; on older versions nothing changes and it returns false.
     */
    protected boolean isM() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the web view and its timers while the activity is in the background stops page
        // scripts and timers from running.
        mBrowserLayout.getWebView().onPause();
        mBrowserLayout.getWebView().pauseTimers();

    }

    @Override
    protected void onResume() {
        super.onResume();
        mBrowserLayout.getWebView().onResume();
        mBrowserLayout.getWebView().resumeTimers();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The chrome and view clients are detached so the web view drops its references to them
        // once the activity is destroyed.
        mBrowserLayout.getWebView().setWebChromeClient(null);
        mBrowserLayout.getWebView().setWebViewClient(null);
        ImmersionBar.with(this).destroy();
    }
}

/*
 * Base activity over the library BaseActivity. setContentView binds views with ButterKnife,
 * records the screen size and sets fitsSystemWindows on the root view; onCreate can register with
 * EventBus, injects views and posts a layout hook; onDestroy undoes the binding and the
 * registration. Subclasses steer it through hooks such as isNeedFitsSystemWindows,
 * isBindEventBusHere and setNavigationBarColor, and get events through onEventComming. Its
 * IShowOrHide methods toggle loadingView when present and otherwise use the base dialog.
 */
package com.norralia.access.base.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.lib.sdk.http.IShowOrHide;
import com.android.lib.ui.base.BaseActivity;
import com.android.lib.util.DensityUtils;
import com.android.lib.util.ScreenUtils;
import com.norralia.access.App;
import com.norralia.access.R;
import com.norralia.access.bean.EventCenter;
import com.norralia.access.ioc.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseAppCompatActivity extends BaseActivity implements IShowOrHide {

    /**
     * Display height minus the navigation bar height; it stays zero until setContentView(int)
     * runs.
     */
    protected int mScreenHeight;
    protected int mSreenWidth;
    private Unbinder unBind;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // unBind is set only here, and onDestroy calls unbind on it, so subclasses need to go
        // through setContentView(int).
        unBind = ButterKnife.bind(this);
        mScreenHeight = DensityUtils.getDisplayHeight(this)
                - DensityUtils.getNavigationBarHeight(this);
        mSreenWidth = DensityUtils.getDisplayWidth(this);
        /*
        防止状态栏侵入根布局控件
         */
        if (isNeedFitsSystemWindows()){
            ViewGroup viewGroup = findViewById(android.R.id.content);
            // With no content frame or no child there is no root view to adjust; nothing follows
            // in this method, so only the fitsSystemWindows step is skipped.
            if (viewGroup == null || viewGroup.getChildCount() == 0){
                return;
            }
            viewGroup.getChildAt(0).setFitsSystemWindows(true);
        }
    }

    /**
     * 是否需要添加fitsSystemWindows,防止状态栏侵入根布局控件
     * @return 是否需要添加fitsSystemWindows
     */
    protected boolean isNeedFitsSystemWindows(){
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Registering before super.onCreate lets the subscriber receive events while the base
        // class is still setting up.
        if (isBindEventBusHere()){
            EventBus.getDefault().register(this);
        }
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // Posting to the main handler runs dynamicSetContentLayoutParams after the current message
        // ends, so after onCreate returns.
        App.getMainHandler().post(this::dynamicSetContentLayoutParams);
        /*
        设置底部虚拟按键栏的颜色
         */
        if (ScreenUtils.checkDeviceHasNavigationBar(mContext) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Applied only on Lollipop or newer devices that have a navigation bar.
            getWindow().setNavigationBarColor(setNavigationBarColor());
        }
    }

    /**
     * Returns the colour onCreate gives the navigation bar; it defaults to background_color, and
     * subclasses override it.
     */
    protected int setNavigationBarColor(){
        return getResources().getColor(R.color.background_color);
    }

    protected void dynamicSetContentLayoutParams() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unBind.unbind();
        // This must give the same answer as in onCreate so that unregister matches the earlier
        // register.
        if (isBindEventBusHere()){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 是否要绑定事件
     *
     * @return true 绑定事件
     */
    protected boolean isBindEventBusHere() {
        return false;
    }

    /**
     * EventBus delivers EventCenter posts on the main thread; they are forwarded to
     * onEventComming, which subclasses override.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventReceived(EventCenter eventCenter) {
        onEventComming(eventCenter);
    }

    public void onEventComming(EventCenter eventCenter) {
    }

    /**
     * 修改顶部状态栏的颜色
     */
    protected void setStatusBar(View view) {
        // On API 23 and newer, isM has already set a transparent status bar, so the translucent
        // flag and the padding are skipped.
        if (isM()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (null != view) {
                // Padding by the status bar height keeps the given view's content below the
                // translucent bar on API 19 to 22.
                view.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
            }
        }
    }

    /**
     * 修改6.0以上的状态颜色
     *
     * @return 是否已处理
     */
    protected boolean isM() {
        // Besides testing the API level, this changes window flags: on API 23 and newer the
        // content is laid out behind a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色，需要在fitsSystemWindows=true情况下才有作用
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 隐藏加载框
     */
    @Override
    public void hideDialog() {
        try {
            // loadingView comes from the base class; when it exists it is used instead of the
            // dialog.
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            } else {
                super.hideDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示加载框
     */
    @Override
    public void showDialog() {
        try {
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            } else {
                super.showDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示加载框
     */
    @Override
    public void showDialog(String msg) {
        try {
            // msg is not shown anywhere; this call behaves like showDialog().
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            } else {
                super.showDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showError(String error) {
        // String.valueOf turns a null error into the text "null" before tip shows it.
        tip(String.valueOf(error));
    }
}

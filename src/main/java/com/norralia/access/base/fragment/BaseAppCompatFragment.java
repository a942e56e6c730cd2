/*
 * Base fragment that wires optional EventBus delivery, ButterKnife and ViewUtils binding,
 * screen-size fields and a loading indicator onto the inherited root view. onActivityCreated binds
 * views, hands off to the parent, then posts a layout hook to the main handler; onDestroyView
 * releases the bindings and onDestroy unregisters from EventBus. EventCenter events reach
 * subclasses only through onEventComming, and only when isBindEventBusHere returns true. The
 * IShowOrHide calls use the inherited loadingView when there is one and fall back to the parent's
 * dialog otherwise.
 */
package com.norralia.access.base.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.lib.sdk.http.IShowOrHide;
import com.android.lib.ui.base.BaseLazyFragment;
import com.android.lib.util.DensityUtils;
import com.android.lib.util.ScreenUtils;
import com.norralia.access.App;
import com.norralia.access.R;
import com.norralia.access.bean.EventCenter;
import com.norralia.access.ioc.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseAppCompatFragment extends BaseLazyFragment implements IShowOrHide {
    private Unbinder unBind;
    protected int mScreenHeight;
    protected int mSreenWidth;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Registration here and unregistration in onDestroy both depend on isBindEventBusHere(),
        // so an override must return the same value every time it is called. A view built again
        // (back from the back stack) runs this again before any onDestroy, so it registers once.
        if (isBindEventBusHere() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The Unbinder is kept so onDestroyView can release exactly these bindings; mRootView must
        // already be inflated by the parent at this point.
        unBind = ButterKnife.bind(this, mRootView);
        ViewUtils.inject(this);
        // Binding and injection run before the parent's onActivityCreated, so anything the parent
        // does from it finds the fields already set.
        super.onActivityCreated(savedInstanceState);
        // Posting defers the hook to a later main-loop turn, after this lifecycle callback has
        // returned.
        App.getMainHandler().post(()-> dynamicSetContentLayoutParams());
        // Usable height is display height minus navigation bar height, e.g. 1920 - 126 = 1794.
        mScreenHeight = DensityUtils.getDisplayHeight(mContext) - DensityUtils.getNavigationBarHeight(mContext);
        mSreenWidth = DensityUtils.getDisplayWidth(mContext);
    }

    /**
     * 如果子类需要动态给内容布局设置大小，则请重载此方法
     */
    protected void dynamicSetContentLayoutParams() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unBind is assigned in onActivityCreated, so this relies on that having run for the same
        // view.
        unBind.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering only under the same condition keeps it paired with the registration in
        // onActivityCreated.
        if (isBindEventBusHere()) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 是否需要绑定
     *
     * @return
     */
    protected boolean isBindEventBusHere() {
        return false;
    }

    /**
     * MAIN thread mode delivers on the main thread, so overrides of onEventComming may touch views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventReceived(EventCenter eventCenter) {
        onEventComming(eventCenter);
    }

    public void onEventComming(EventCenter eventCenter) {
    }

    protected void setStatusBar(View view) {
        // The translucent-status flag lets content draw under the status bar, and the top padding
        // equal to the bar's height moves the given view's content below it; its left, right and
        // bottom padding are set to zero.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (view != null)
                view.setPadding(0, ScreenUtils.getStatusBarHeight(mContext), 0, 0);
        }
    }

    /**
     * 初始化顶部头，并设置返回键事件
     *
     * @param type
     * @param middleTitle
     * @param isShowOutText
     */
    protected void initTitleWithBackAndMiddle(int type, String middleTitle, boolean isShowOutText) {
        // When shown, the left text finishes the host activity on click; otherwise it is removed
        // from layout before the two-argument overload sets up the rest of the header.
        if (isShowOutText){
            $(R.id.left_tv).setVisibility(View.VISIBLE);
            $(R.id.left_tv).setOnClickListener((v)-> getActivity().finish());
        } else {
            $(R.id.left_tv).setVisibility(View.GONE);
        }
        initTitleWithBackAndMiddle(type, middleTitle);
    }
    /**
     * 初始化顶部头，并设置返回键事件
     *
     * @param type
     * @param middleTitle
     * @param isShowOutText
     */
    protected void initTitleWithBackAndMiddleAndRightText(int type, String middleTitle, String rightText, boolean isShowOutText) {
        // Same left-text handling as initTitleWithBackAndMiddle, then the three-argument overload
        // also sets the right-hand text.
        if (isShowOutText){
            $(R.id.left_tv).setVisibility(View.VISIBLE);
            $(R.id.left_tv).setOnClickListener((v)-> getActivity().finish());
        } else {
            $(R.id.left_tv).setVisibility(View.GONE);
        }
        initTitleWithBackAndMiddleAndRightText(type, middleTitle,rightText);
    }

    @Override
    public void hideDialog() {
        // Any exception from the view or dialog is printed and swallowed, so callers never see a
        // failure from hiding.
        try {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            } else {
                super.hideDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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
     * Shows the same indicator as showDialog(); msg is not passed on.
     */
    @Override
    public void showDialog(String msg) {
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

    @Override
    public void showError(String error) {
        // String.valueOf turns a null error into the text "null", so tip always gets a non-null
        // string.
        tip(String.valueOf(error));
    }
}

/*
 * Default OnSubcribeListener that ties a request's progress to an optional IBaseView. onBefore
 * shows the view's dialog, and every outcome hides it before showing the result. Without a view,
 * messages go to a toast instead. Both onFail overloads and onError also broadcast a local
 * "loading_over" intent; subclasses supply only _onSuccess.
 */
package com.norralia.access.base.mvp;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.lib.util.ToastUtils;
import com.norralia.access.App;
import com.norralia.access.helper.EventBusHelper;

public abstract class BaseSubcriberListener<T> implements OnSubcribeListener<T> {

    private IBaseView iBaseView;
    private boolean isShowDialog;

    public BaseSubcriberListener(IBaseView iBaseView) {
        this(iBaseView, true);
    }

    /**
     * isShowDialog has an effect only when a view is given. The no-argument constructor passes no
     * view and sets it to false.
     */
    public BaseSubcriberListener(IBaseView iBaseView, boolean isShowDialog) {
        this.iBaseView = iBaseView;
        this.isShowDialog = isShowDialog;
    }

    public BaseSubcriberListener() {
        this(null, false);
    }

    @Override
    public void onSuccess(T t) {
        if (checkViewNoNull() && isShowDialog) {
            iBaseView.hideDialog();
        }
        _onSuccess(t);
    }

    public abstract void _onSuccess(T t);

    @Override
    public void onFail(String msg) {
        if (checkViewNoNull()) {
            if (isShowDialog)
                iBaseView.hideDialog();
            iBaseView.showFail(String.valueOf(msg));
        } else {
            // When there is no view, messages containing the fixed marker text are not toasted.
            if (!String.valueOf(msg).contains("token验证"))
                ToastUtils.toast(App.getInstance(), String.valueOf(msg));
        }
        LocalBroadcastManager.getInstance(App.getContext()).sendBroadcast(new Intent("loading_over"));
    }

    @Override
    public void onFail(int code) {
        // Code 10001 logs out through App and posts a logout event; every code then sends the
        // broadcast. The presenter calls onFail(String) first, so the message is already shown by
        // this point.
        if (code == 10001) {
            App.getInstance().loginOut();
            EventBusHelper.postLoginOutMsg();
        }
        LocalBroadcastManager.getInstance(App.getContext()).sendBroadcast(new Intent("loading_over"));
    }

    @Override
    public void onError(String msg) {

        if (checkViewNoNull()) {
            if (isShowDialog) {
                iBaseView.hideDialog();
            }
            iBaseView.showError(String.valueOf(msg));
        } else {
            ToastUtils.toast(App.getInstance(), String.valueOf(msg));
        }
        LocalBroadcastManager.getInstance(App.getContext()).sendBroadcast(new Intent("loading_over"));
    }

    private boolean checkViewNoNull() {
        return iBaseView != null;
    }

    @Override
    public void onBefore() {
        if (checkViewNoNull() && isShowDialog) {
            iBaseView.showDialog();
        }
    }
}

/*
 * Ties a fragment's presenter to the fragment's life: it is created and attached in onCreate,
 * asked to save state alongside the fragment and detached in onDestroy. Text failures are shown as
 * toasts.
 */
package com.norralia.access.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.android.lib.ui.pic.imageupload.util.ToastUtil;
import com.norralia.access.base.mvp.BasePresenter;
import com.norralia.access.base.mvp.IBaseView;

import java.lang.reflect.ParameterizedType;

/**
 * Fragment with a presenter. P is built by reflection from the type argument, as in
 * BaseMvpListFragment, attached before super.onCreate and detached on destroy.
 */
public abstract class BaseMvpFragment<P extends BasePresenter> extends BaseAppCompatFragment implements IBaseView {
    protected P mPresenter;

    /**
     * Used only if reflection fails. It must be overridden by any subclass that is not a direct
     * parameterized child, because onCreate immediately calls attachView on what it returns.
     */
    public P createPresenter() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        initPresenter();
        mPresenter.attachView(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mPresenter.onSaveInstanceState(outState);
    }

    protected void initPresenter() {
        try {
            // Reads P from the direct generic superclass and needs a no-argument constructor; any
            // exception, such as a failed cast, is printed and createPresenter takes over.
            Class<P> pClass = (Class<P>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            mPresenter = pClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            mPresenter = createPresenter();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    @Override
    public void showFail(String errorMsg) {
        ToastUtil.showToast(mContext, String.valueOf(errorMsg));
    }

    @Override
    public void showFail(int errorMsgId) {
    }
}

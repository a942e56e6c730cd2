package com.android.lib.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * Calls onFirstUserVisible once, the first time the fragment is both set up and visible to the
 * user (at once when it is not in a pager, or when a pager makes it the current page).
 */
public abstract class BaseLazyFragment extends BaseFragment {

    private boolean isPrepared;
    private boolean isFirstVisible = true;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
        if (getUserVisibleHint()) {
            dispatchFirstVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isPrepared) {
            dispatchFirstVisible();
        }
    }

    private void dispatchFirstVisible() {
        if (isFirstVisible) {
            isFirstVisible = false;
            onFirstUserVisible();
        }
    }

    /**
     * The place for the first load; views are ready when it runs.
     */
    protected void onFirstUserVisible() {
    }
}

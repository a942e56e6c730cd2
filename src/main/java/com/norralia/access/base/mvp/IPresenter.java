/*
 * Lifecycle contract for presenters: bind and unbind a view of type V, and hook into creation and
 * state saving through a Bundle.
 */
package com.norralia.access.base.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;

public interface IPresenter<V extends IBaseView> {
    void attachView(V mvpView);
    void detachView();
    void onCreatePersenter(@Nullable Bundle savedState);
    void onSaveInstanceState(Bundle outState);
}

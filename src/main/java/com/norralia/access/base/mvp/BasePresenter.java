/*
 * Base presenter that holds one attached view and every subscription it starts. A view calls
 * attachView; subclasses then call toObservable, which subscribes to a BaseResponse stream and
 * passes each outcome to an OnSubcribeListener. Each resulting Disposable goes into a shared
 * CompositeDisposable. detachView drops the view and clears that container, so pending requests
 * stop delivering once the view is gone.
 */
package com.norralia.access.base.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.norralia.access.api.exception.ExceptionHandle;
import com.norralia.access.bean.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class BasePresenter<V extends IBaseView> implements IPresenter<V> {

    private V mRootView = null;
    /**
     * Created once in the constructor. detachView uses clear() rather than dispose(), so the
     * container stays usable and a reattached view can start new requests.
     */
    private CompositeDisposable mCompositeDisposable;

    public BasePresenter() {
        mCompositeDisposable = new CompositeDisposable();
    }

    public void addSubscription(Disposable disposable) {
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void attachView(V rootView) {
        mRootView = rootView;
    }

    @Override
    public void detachView() {
        mRootView = null;
        if (!mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.clear();
        }
    }

    @Override
    public void onCreatePersenter(@Nullable Bundle savedState) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    public boolean checkViewAttached() {

        return mRootView != null;
    }

    public V getMvpView() {
        return mRootView;
    }

    protected <T extends Object> void toObservable(Observable observale, @NonNull OnSubcribeListener<T> onSubcribeListener) {
        // With no view attached, the stream is never subscribed, so onBefore and all listener
        // callbacks are skipped.
        if (!checkViewAttached()) {
            return;
        }
        if (onSubcribeListener != null) {
            onSubcribeListener.onBefore();
        }
        Disposable disposable = observale.subscribe(new Consumer<BaseResponse<T>>() {
            @Override
            public void accept(BaseResponse<T> t) {
                try {
                    // Status 1 or 200 counts as success and passes only the data to onSuccess. Any
                    // other status calls both onFail overloads, the message first and then the
                    // code.
                    if (t != null && (t.getStatus() == 1 || t.getStatus() == 200)) {
                        onSubcribeListener.onSuccess(t.getData());

                    } else {
                        onSubcribeListener.onFail(String.valueOf(t.getMessage()));
                        onSubcribeListener.onFail(t.getStatus());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Consumer<Throwable>() {
            private int result = 0;

            @Override
            public void accept(Throwable throwable) throws Exception {
                // ExceptionHandle turns each stream error into a message string before it reaches
                // onError.
                onSubcribeListener.onError(ExceptionHandle.handleException(throwable));
            }
        });
        addSubscription(disposable);

    }

}

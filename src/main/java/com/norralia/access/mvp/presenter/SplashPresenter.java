/*
 * Picks the screen that follows the splash: once the model's observable emits, a first launch
 * opens the guide, and later launches open main or login depending on the app's login flag.
 */
package com.norralia.access.mvp.presenter;

import com.norralia.access.App;
import com.norralia.access.base.mvp.BasePresenter;
import com.norralia.access.mvp.contract.SplashContract;
import com.norralia.access.mvp.model.SplashModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class SplashPresenter extends BasePresenter<SplashContract.SplashView> {
    private SplashContract.SplashModel splashModel = new SplashModel();

    public void executeJump() {
        Disposable disposable = splashModel.executeJump().subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (checkViewAttached()) {
                    // The result of getData for FIRST_ENTER, called with true as its second
                    // argument, is cast to boolean and so must be a Boolean; true opens the guide
                    // and false falls through to the login check.
                    boolean isFirstEnter = (boolean) App.getInstance().getData("FIRST_ENTER", true);
                    if (isFirstEnter) {
                        getMvpView().goGuide();
                    } else {
                        if (App.getInstance().isIsLogin()) {
                            getMvpView().goMain();
                        } else {
                            getMvpView().goLogin();
                        }
                    }
                }
            }
        });
        addSubscription(disposable);
    }
}

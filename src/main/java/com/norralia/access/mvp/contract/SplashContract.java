/*
 * The splash model exposes one executeJump Observable; the view offers three destinations: main,
 * login and guide.
 */
package com.norralia.access.mvp.contract;

import com.norralia.access.base.mvp.IBaseView;

import io.reactivex.Observable;

public interface SplashContract {

    interface SplashView extends IBaseView {
        void goMain();

        void goLogin();

        void goGuide();
    }

    interface SplashModel {
        Observable executeJump();
    }
}

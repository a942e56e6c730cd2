/*
 * Login by phone and code: the model requests a code and logs in, returning raw Observables; the
 * view exposes goMain and changeCode.
 */
package com.norralia.access.mvp.contract;

import com.norralia.access.base.mvp.IBaseView;

import io.reactivex.Observable;

public interface LoginContract {

    interface LoginView extends IBaseView {
        void goMain();

        void changeCode();
    }

    interface LoginModel {
        Observable login(String phone, String code);

        Observable getCode(String phone);
    }
}

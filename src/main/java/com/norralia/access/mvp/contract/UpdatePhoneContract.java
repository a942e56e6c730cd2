/*
 * Phone change in two steps: the model requests a code, then updates with phone and code, each
 * answered by a view callback.
 */
package com.norralia.access.mvp.contract;

import com.norralia.access.base.mvp.IBaseView;

import io.reactivex.Observable;

public interface UpdatePhoneContract {

    interface UpdatePhoneView extends IBaseView {
        void updatePhoneSuccess();

        void getCodeSuccess();
    }

    interface UpdatePhoneModel {
        Observable updatePhone(String phone, String code);

        Observable getCode(String phone);
    }
}

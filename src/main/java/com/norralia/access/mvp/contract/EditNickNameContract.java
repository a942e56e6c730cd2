/*
 * Pairs the nickname view's success callback with a model whose update returns a raw, untyped
 * Observable.
 */
package com.norralia.access.mvp.contract;

import com.norralia.access.base.mvp.IBaseView;

import io.reactivex.Observable;

public interface EditNickNameContract {

    interface EditNickNameView extends IBaseView {
        void editNickNameSuccess();
    }

    interface EditNickNameModel {
        Observable updateNickName(String nickName);
    }
}

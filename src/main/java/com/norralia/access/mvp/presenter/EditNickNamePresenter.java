/*
 * Sends a new nickname through EditNickNameModel and, once the request succeeds, tells the view
 * with editNickNameSuccess.
 */
package com.norralia.access.mvp.presenter;

import com.norralia.access.base.mvp.BasePresenter;
import com.norralia.access.base.mvp.BaseSubcriberListener;
import com.norralia.access.mvp.contract.EditNickNameContract;
import com.norralia.access.mvp.model.EditNickNameModel;

public class EditNickNamePresenter extends BasePresenter<EditNickNameContract.EditNickNameView> {

    private EditNickNameContract.EditNickNameModel editNickNameModel = new EditNickNameModel();

    public void updateNickName(String nickName) {
        // The nickname goes to the model unchanged. The response body is ignored; only success
        // matters.
        toObservable(editNickNameModel.updateNickName(nickName), new BaseSubcriberListener<Object>(getMvpView()) {
            @Override
            public void _onSuccess(Object o) {
                getMvpView().editNickNameSuccess();
            }
        });
    }
}

/*
 * Runs the change-phone screen's two requests, one for a verification code and one for the phone
 * update itself, through toObservable, and reports each success to the view.
 */
package com.norralia.access.mvp.presenter;

import com.norralia.access.base.mvp.BasePresenter;
import com.norralia.access.base.mvp.BaseSubcriberListener;
import com.norralia.access.bean.login.MsgCodeBean;
import com.norralia.access.mvp.contract.UpdatePhoneContract;
import com.norralia.access.mvp.model.UpdatePhoneModel;

public class UpdatePhonePresenter extends BasePresenter<UpdatePhoneContract.UpdatePhoneView> {

    private UpdatePhoneContract.UpdatePhoneModel updatePhoneModel = new UpdatePhoneModel();

    public void updatePhone(String phone, String code) {
        // Only the success path is written here; every other outcome is left to
        // BaseSubcriberListener, which receives the view here but not in getCode.
        toObservable(updatePhoneModel.updatePhone(phone, code), new BaseSubcriberListener<Object>(getMvpView()) {
            @Override
            public void _onSuccess(Object o) {
                getMvpView().updatePhoneSuccess();
            }
        });
    }

    public void getCode(String phone) {
        toObservable(updatePhoneModel.getCode(phone), new BaseSubcriberListener<MsgCodeBean>() {
            @Override
            public void _onSuccess(MsgCodeBean msgCodeBean) {
                getMvpView().getCodeSuccess();
            }
        });
    }
}

/*
 * Login presenter. getCode requests an SMS code for a phone number, and login exchanges phone and
 * code for a LoginBean.
 */
package com.norralia.access.mvp.presenter;

import com.norralia.access.App;
import com.norralia.access.base.mvp.BasePresenter;
import com.norralia.access.base.mvp.BaseSubcriberListener;
import com.norralia.access.bean.login.LoginBean;
import com.norralia.access.bean.login.MsgCodeBean;
import com.norralia.access.mvp.contract.LoginContract;
import com.norralia.access.mvp.model.LoginModel;

public class LoginPresenter extends BasePresenter<LoginContract.LoginView> {

    private LoginContract.LoginModel loginModel = new LoginModel();

    public void login(String phone, String code) {
        toObservable(loginModel.login(phone, code), new BaseSubcriberListener<LoginBean>(getMvpView()) {

            @Override
            public void _onSuccess(LoginBean loginBean) {
                // The LoginBean goes to App before goMain runs, so the app already holds the login
                // result when the view moves on.
                App.getInstance().login(loginBean);
                getMvpView().goMain();
            }
        });
    }

    public void getCode(String phone) {
        // The MsgCodeBean is not read; success alone triggers changeCode on the view.
        toObservable(loginModel.getCode(phone), new BaseSubcriberListener<MsgCodeBean>() {
            @Override
            public void _onSuccess(MsgCodeBean msgCodeBean) {
                getMvpView().changeCode();
            }
        });
    }

}

/*
 * Presenter for the personal page. Logout, reloading user info and uploading a face image each go
 * through one MineModel and end in their own view callback.
 */
package com.norralia.access.mvp.presenter;

import com.norralia.access.base.mvp.BasePresenter;
import com.norralia.access.base.mvp.BaseSubcriberListener;
import com.norralia.access.bean.login.UserInfoBean;
import com.norralia.access.bean.mine.UploadImgBean;
import com.norralia.access.mvp.contract.MineContract;
import com.norralia.access.mvp.model.MineModel;

public class MinePresenter extends BasePresenter<MineContract.MineView> {

    private MineContract.MineModel mineModel = new MineModel();

    public void logout() {
        // The logout response body is ignored; what happens afterwards is left to the view's
        // logoutSuccess.
        toObservable(mineModel.logout(), new BaseSubcriberListener<Object>(getMvpView()) {
            @Override
            public void _onSuccess(Object o) {
                getMvpView().logoutSuccess();
            }
        });
    }

    public void getUserInfo() {
        // Unlike the other two calls, this listener is built without the view.
        toObservable(mineModel.getUserInfo(), new BaseSubcriberListener<UserInfoBean>() {
            @Override
            public void _onSuccess(UserInfoBean userInfoBean) {
                getMvpView().getUserInfoSuccess(userInfoBean);
            }
        });
    }

    public void updateFace(String path) {
        toObservable(mineModel.updateFace(path), new BaseSubcriberListener<UploadImgBean>(getMvpView()) {
            @Override
            public void _onSuccess(UploadImgBean uploadImgBean) {
                // Only the uploaded image's URL reaches the view, as in FaceCollectPresenter.
                getMvpView().updateFaceSuccess(uploadImgBean.getUrl());
            }
        });
    }
}

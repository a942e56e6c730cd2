/*
 * Profile presenter: uploads a header image from a path and reloads user info, both through
 * PersonInfoModel.
 */
package com.norralia.access.mvp.presenter;

import com.norralia.access.base.mvp.BasePresenter;
import com.norralia.access.base.mvp.BaseSubcriberListener;
import com.norralia.access.bean.login.UserInfoBean;
import com.norralia.access.bean.mine.UploadImgBean;
import com.norralia.access.mvp.contract.PersonInfoContract;
import com.norralia.access.mvp.model.PersonInfoModel;

public class PersonInfoPresenter extends BasePresenter<PersonInfoContract.PersonView> {

    private PersonInfoContract.PersonModel personModel = new PersonInfoModel();

    public void uploadImg(String path) {
        // The path goes to the model as given; nothing is checked here.
        toObservable(personModel.uploadImg(path), new BaseSubcriberListener<UploadImgBean>(getMvpView()) {
            @Override
            public void _onSuccess(UploadImgBean uploadImgBean) {
                // The view shows the URL from the upload result as the header image; the rest of
                // UploadImgBean is dropped.
                getMvpView().showHeaderImage(uploadImgBean.getUrl());
            }
        });
    }

    public void getUserInfo() {
        toObservable(personModel.getUserInfo(), new BaseSubcriberListener<UserInfoBean>(getMvpView()) {
            @Override
            public void _onSuccess(UserInfoBean userInfoBean) {
                // The UserInfoBean reaches the view unchanged.
                getMvpView().getUserInfoSuccess(userInfoBean);
            }
        });
    }
}

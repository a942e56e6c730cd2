/*
 * Profile tab contract: the model logs out, fetches user info and uploads a face image by path;
 * the view gets one callback per result, the face as its new value.
 */
package com.norralia.access.mvp.contract;

import com.norralia.access.base.mvp.IBaseView;
import com.norralia.access.bean.login.UserInfoBean;

import io.reactivex.Observable;

public interface MineContract {

    interface MineView extends IBaseView {
        void logoutSuccess();

        void getUserInfoSuccess(UserInfoBean userInfoBean);

        void updateFaceSuccess(String newFace);
    }

    interface MineModel {
        Observable logout();

        Observable getUserInfo();

        Observable updateFace(String path);
    }
}

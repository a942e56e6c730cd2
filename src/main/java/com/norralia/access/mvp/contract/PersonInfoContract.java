/*
 * Personal-info contract: the model uploads an image by file path and fetches user info; the view
 * shows the header image url and the user info.
 */
package com.norralia.access.mvp.contract;

import com.norralia.access.base.mvp.IBaseView;
import com.norralia.access.bean.login.UserInfoBean;

import io.reactivex.Observable;

public interface PersonInfoContract {

    interface PersonView extends IBaseView {
        void showHeaderImage(String imgUrl);

        void getUserInfoSuccess(UserInfoBean userInfoBean);
    }

    interface PersonModel {
        Observable uploadImg(String path);

        Observable getUserInfo();
    }
}

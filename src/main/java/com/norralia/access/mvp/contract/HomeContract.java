/*
 * Contract of the home screen: the view receives slides, the user's buildings and user info, while
 * the model returns raw Observables for those three fetches.
 */
package com.norralia.access.mvp.contract;

import com.norralia.access.base.mvp.IBaseView;
import com.norralia.access.bean.home.HomeSlidesBean;
import com.norralia.access.bean.home.MyBuildingBean;
import com.norralia.access.bean.home.OpenDoorMsgBean;
import com.norralia.access.bean.login.UserInfoBean;

import io.reactivex.Observable;

import java.util.List;

public interface HomeContract {

    interface HomeView extends IBaseView {
        void getHomeSlidesSuccess(List<HomeSlidesBean> homeSlidesBeans);

        void getMyBuildingListSuccess(List<MyBuildingBean> myBuildingBeanList);

        void getUserInfoSuccess(UserInfoBean userInfoBean);
    }

    interface HomeModel {
        Observable getHomeSlides();

        Observable getMyBuildingList();

        /**
         * Unlike the other model methods it returns nothing, so callers get no result or error for
         * a door command.
         */
        void oneKeyOpenDoor(OpenDoorMsgBean msg);

        Observable getUserInfo();
    }
}

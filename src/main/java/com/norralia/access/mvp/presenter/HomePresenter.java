package com.norralia.access.mvp.presenter;

import com.android.lib.util.ToastUtils;
import com.norralia.access.App;
import com.norralia.access.base.mvp.BasePresenter;
import com.norralia.access.base.mvp.BaseSubcriberListener;
import com.norralia.access.bean.home.HomeSlidesBean;
import com.norralia.access.bean.home.MyBuildingBean;
import com.norralia.access.bean.home.OpenDoorMsgBean;
import com.norralia.access.bean.login.UserInfoBean;
import com.norralia.access.mvp.contract.HomeContract;
import com.norralia.access.mvp.model.HomeModel;

import java.util.List;

/**
 * 首页
 */
public class HomePresenter extends BasePresenter<HomeContract.HomeView> {

    private HomeContract.HomeModel homeModel = new HomeModel();
    /**
     * Set while a request is sent again after a failed token check, so a second failure shows its
     * message instead of sending it once more.
     */
    private boolean slidesRetried, buildingsRetried, userInfoRetried;

    public void getHomeSlides() {
        toObservable(homeModel.getHomeSlides(), new BaseSubcriberListener<List<HomeSlidesBean>>() {
            @Override
            public void _onSuccess(List<HomeSlidesBean> homeSlidesBeans) {
                slidesRetried = false;
                getMvpView().getHomeSlidesSuccess(homeSlidesBeans);
            }

            @Override
            public void onFail(String message) {
                // A message containing "token验证" marks a failed token check, and the request is
                // sent again once instead of showing a toast. String.valueOf turns a null message
                // into "null", which is toasted.
                if (!String.valueOf(message).contains("token验证") || slidesRetried) {
                    slidesRetried = false;
                    ToastUtils.toast(App.getInstance(), String.valueOf(message));
                } else {//token验证失败时重新请求
                    // The retry builds a new request and listener; its own failure is toasted.
                    slidesRetried = true;
                    getHomeSlides();
                }
            }
        });
    }
    /**
     * Bypasses toObservable, so no success or failure reaches the view from here.
     */
    public void oneKeyOpenDoor(OpenDoorMsgBean openDoorMsgBean) {
        homeModel.oneKeyOpenDoor(openDoorMsgBean);
    }
    public void getMyBuildingList() {
        toObservable(homeModel.getMyBuildingList(), new BaseSubcriberListener<List<MyBuildingBean>>() {
            @Override
            public void _onSuccess(List<MyBuildingBean> myBuildingBeanList) {
                buildingsRetried = false;
                getMvpView().getMyBuildingListSuccess(myBuildingBeanList);
            }

            @Override
            public void onFail(String message) {
                // Same token handling as getHomeSlides: retry once on "token验证", otherwise toast.
                if (!String.valueOf(message).contains("token验证") || buildingsRetried) {
                    buildingsRetried = false;
                    ToastUtils.toast(App.getInstance(), String.valueOf(message));
                } else {//token验证失败时重新请求
                    buildingsRetried = true;
                    getMyBuildingList();
                }
            }
        });
    }

    public void getUserInfo() {
        toObservable(homeModel.getUserInfo(), new BaseSubcriberListener<UserInfoBean>() {
            @Override
            public void _onSuccess(UserInfoBean userInfoBean) {
               userInfoRetried = false;
               getMvpView().getUserInfoSuccess(userInfoBean);
            }
            @Override
            public void onFail(String message) {
                // Same token handling as getHomeSlides: retry once on "token验证", otherwise toast.
                if (!String.valueOf(message).contains("token验证") || userInfoRetried) {
                    userInfoRetried = false;
                    ToastUtils.toast(App.getInstance(), String.valueOf(message));
                } else {//token验证失败时重新请求
                    userInfoRetried = true;
                    getUserInfo();
                }
            }
        });
    }

}

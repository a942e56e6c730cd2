/*
 * Runs the home tab. It requests the building list, the user info and the banner slides through
 * the presenter, and the presenter answers through the success callbacks, which update the views
 * and the building data saved in App. onResume and pull-to-refresh both call requestServer, so
 * buildings and user info reload every time the screen returns; slides load on first visibility
 * and on each refresh. The last building list is kept so that a tap on the title can offer a
 * picker, and every building change saves the name and lock id to App and posts a location-refresh
 * event.
 */
package com.norralia.access.framework.home.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.lib.sdk.image.Imageloader;
import com.android.lib.util.Utils;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.norralia.access.App;
import com.norralia.access.R;
import com.norralia.access.base.fragment.BaseMvpFragment;
import com.norralia.access.bean.home.HomeSlidesBean;
import com.norralia.access.bean.home.MyBuildingBean;
import com.norralia.access.bean.home.OpenDoorMsgBean;
import com.norralia.access.bean.login.UserInfoBean;
import com.norralia.access.helper.DialogHelper;
import com.norralia.access.helper.EventBusHelper;
import com.norralia.access.helper.UIHelper;
import com.norralia.access.mvp.contract.HomeContract;
import com.norralia.access.mvp.presenter.HomePresenter;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseMvpFragment<HomePresenter> implements HomeContract.HomeView {

    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private List<MyBuildingBean> myBuildingBeanList;
    /**
     * Stops the refresh spinner when a local "loading_over" broadcast arrives. The receiver lives
     * from onCreate to onDestroy, which is longer than the bound view, so the layout field can
     * still be null when it fires.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("loading_over")) {
                if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with the unregistration in onDestroy, so the receiver exists
        // before the views are created in the fragment lifecycle.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, new IntentFilter("loading_over"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
    }

    @Override
    protected void initViewsAndEvents() {
        Utils.setTopMargin($(R.id.top));
        initTitleWithMiddleAndRightText("未绑定小区", "");
        // The title gets a location icon on the left and an arrow on the right.
        // setCompoundDrawables draws nothing without bounds, so each drawable is first sized to
        // its minimum width and height.
        Drawable leftDrawable = getResources().getDrawable(R.drawable.weizhiss);
        Drawable RightDrawable = getResources().getDrawable(R.drawable.down);
        middle_tv.setCompoundDrawablePadding(DensityUtil.dp2px(5));
        leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        RightDrawable.setBounds(0, 0, RightDrawable.getMinimumWidth(), RightDrawable.getMinimumHeight());
        middle_tv.setCompoundDrawables(leftDrawable, null, RightDrawable, null);
        //可以设置多个颜色
        mSwipeRefreshLayout.setColorSchemeColors(Color.parseColor("#15aff0"));
        // A pull reloads buildings, user info and slides; each success callback clears the
        // spinner.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            requestServer();
            mPresenter.getHomeSlides();
        });
        // Only the building list is requested here; user info follows from requestServer in
        // onResume.
        mPresenter.getMyBuildingList();
    }

    /**
     * Reloads the building list and user info together; called from onResume and from
     * pull-to-refresh.
     */
    private void requestServer() {
        mPresenter.getMyBuildingList();
        mPresenter.getUserInfo();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Slides load only on the first visibility; later they reload only through
        // pull-to-refresh.
        mPresenter.getHomeSlides();
    }

    @OnClick({R.id.llKey, R.id.llAuth, R.id.llMessage, R.id.llMember, R.id.llPayCost, R.id.llAdvice, R.id.tv_title, R.id.imgOpen})
    public void onClick(View view) {
        switch (view.getId()) {
            // Returns silently while no user is saved or no device id has been chosen, for example
            // before any building is bound. Otherwise it sends an "openDoor" message for the saved
            // device, with the user's login as the phone number.
            case R.id.imgOpen://一键开门
                if (App.getInstance().getUserInfoBean() == null || TextUtils.isEmpty(App.getInstance().getDeviceID()))
                    return;
                OpenDoorMsgBean openDoorMsgBean = new OpenDoorMsgBean();
                openDoorMsgBean.setDeviceID(App.getInstance().getDeviceID());
                openDoorMsgBean.setMsgType("openDoor");
                openDoorMsgBean.setTelphone(App.getInstance().getUserInfoBean().getUser_login());
                mPresenter.oneKeyOpenDoor(openDoorMsgBean);
                break;
            case R.id.llKey://钥匙管理
                UIHelper.showPasswordKeyActivity(mContext);
                break;
            case R.id.llAuth:
                UIHelper.showTenantAuthActivity(mContext);
                break;
            case R.id.llMessage:
                UIHelper.showMessageListActivity(mContext);
                break;
            case R.id.llMember:
                UIHelper.showHomeMembersActivity(mContext);
                break;
            case R.id.llPayCost:
                UIHelper.showPayCostActivity(mContext);
                break;
            case R.id.llAdvice:
                UIHelper.showFeedbackActivity(mContext);
                break;
            case R.id.tv_title:
                showCommunityList();
                break;
        }
    }

    /**
     * Does nothing until a non-empty building list has loaded. The dialog items are path names in
     * list order, so the picked position indexes both items and myBuildingBeanList. Picking one
     * saves its name and lock id into the user bean and stores its build id, path and lock id,
     * then updates the title and posts the location-refresh event.
     */
    private void showCommunityList() {
        if (myBuildingBeanList != null && !myBuildingBeanList.isEmpty()) {
            final ArrayList<String> items = new ArrayList<>();
            for (MyBuildingBean myBuildingBean : myBuildingBeanList) {
                items.add(myBuildingBean.getPath_name());
            }
            DialogHelper.showListItemsDialog(mContext, items, position -> {
                UserInfoBean userInfoBean = App.getInstance().getUserInfoBean();
                userInfoBean.setBuilding(items.get(position));
                userInfoBean.setDeviceID(myBuildingBeanList.get(position).getLock_id());
                App.getInstance().saveUserInfoBean(userInfoBean);
                App.getInstance().saveAllBuild(myBuildingBeanList.get(position).getBuild_id(), myBuildingBeanList.get(position).getPath_name(), myBuildingBeanList.get(position).getLock_id());
                middle_tv.setText(items.get(position));
                EventBusHelper.postRefreshLcoationMsg();
            }).show();
        }
    }


    /**
     * Image URLs are collected in slide order, so banner position i matches index i in
     * homeSlidesBeans for the click listener. The offscreen limit equals the slide count, so every
     * page stays loaded, and auto-play changes page every 4000 ms. A slide with an empty url
     * ignores taps; any other slide opens its url in the web browser with its title.
     */
    @Override
    public void getHomeSlidesSuccess(List<HomeSlidesBean> homeSlidesBeans) {
        mSwipeRefreshLayout.setRefreshing(false);
        ArrayList<String> list = new ArrayList<>();
        for (HomeSlidesBean listBean : homeSlidesBeans) {
            list.add(listBean.getImage());
        }
        banner.setImages(list)
                .setOffscreenPageLimit(list.size())
                .isAutoPlay(true).setDelayTime(4000)
                .setImageLoader(new ImageLoader() {
                    @Override
                    public void displayImage(Context context, Object path, ImageView imageView) {
                        Imageloader.load(context, (String) path, imageView);
                    }

                    @Override
                    public ImageView createImageView(Context context) {
                        ImageView imageView = new ImageView(context);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        return imageView;
                    }
                })
                .setOnBannerListener(position -> {
                    if (TextUtils.isEmpty(homeSlidesBeans.get(position).getUrl()))
                        return;
                    UIHelper.showWebBrowser(mContext, homeSlidesBeans.get(position).getTitle(), homeSlidesBeans.get(position).getUrl(), false);
                })
                .start();
    }

    /**
     * Keeps the saved building if its path name is in the new list; otherwise it falls back to the
     * first entry. For example, saved "A" with a returned list [B, C] selects B and B's lock id. A
     * null or empty list clears all saved building data. The title then shows the saved building
     * or the unbound placeholder, and the location-refresh event is posted in every case.
     */
    @Override
    public void getMyBuildingListSuccess(List<MyBuildingBean> myBuildingBeanList) {
        mSwipeRefreshLayout.setRefreshing(false);
        this.myBuildingBeanList = myBuildingBeanList;

        if (myBuildingBeanList != null && !myBuildingBeanList.isEmpty()) {
            boolean isHasBuildingInList = false;

            for (MyBuildingBean myBuildingBean : myBuildingBeanList) {
                if (myBuildingBean.getPath_name().equals(App.getInstance().getBuilding())) {
                    isHasBuildingInList = true;
                    break;
                }
            }

            if (!isHasBuildingInList) {
                UserInfoBean userInfoBean = App.getInstance().getUserInfoBean();
                userInfoBean.setBuilding(myBuildingBeanList.get(0).getPath_name());
                userInfoBean.setDeviceID(myBuildingBeanList.get(0).getLock_id());
                App.getInstance().saveUserInfoBean(userInfoBean);
                App.getInstance().saveAllBuild(myBuildingBeanList.get(0).getBuild_id(), myBuildingBeanList.get(0).getPath_name(), myBuildingBeanList.get(0).getLock_id());
            }
        } else {
            App.getInstance().clearAllBuild();
        }
        middle_tv.setText(TextUtils.isEmpty(App.getInstance().getBuilding()) ? "未绑定小区" : App.getInstance().getBuilding());
        EventBusHelper.postRefreshLcoationMsg();
    }

    @Override
    public void getUserInfoSuccess(UserInfoBean userInfoBean) {
        mSwipeRefreshLayout.setRefreshing(false);
        // Stores the fresh user info in App, where the one-tap open reads it.
        App.getInstance().saveUserInfoBean(userInfoBean);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the data; banner auto-play restarts here and stops again in
        // onPause.
        requestServer();
        banner.startAutoPlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        banner.stopAutoPlay();
    }


}

/*
 * Serves the home screen. It fetches slides, the user's buildings and the user profile through the
 * Api service, and sends a one-key door-open message through the MQTT sender held by App.
 */
package com.norralia.access.mvp.model;

import com.android.lib.util.TimeUtils;
import com.norralia.access.App;
import com.norralia.access.api.Api;
import com.norralia.access.base.mvp.BaseModel;
import com.norralia.access.bean.home.OpenDoorMsgBean;
import com.norralia.access.mvp.contract.HomeContract;

import io.reactivex.Observable;

import java.util.Date;

public class HomeModel extends BaseModel implements HomeContract.HomeModel {
    @Override
    public Observable getHomeSlides() {
        // The slide request carries the current time from TimeUtils.getSecondTimestamp, sent as a
        // decimal string.
        return toObservable(Api.getInstance().service().getHomeSlides(String.valueOf(TimeUtils.getSecondTimestamp(new Date()))));
    }

    @Override
    public Observable getMyBuildingList() {
        return toObservable(Api.getInstance().service().getMyBuildingList());
    }


    @Override
    public void oneKeyOpenDoor(OpenDoorMsgBean msg) {
        // When App holds no MQTT sender the message is dropped without any error, and the void
        // return gives the caller no sign of this.
        if (App.getInstance().getMqttMsg() != null) {
            App.getInstance().getMqttMsg().sendMsg(msg);
        }
    }

    @Override
    public Observable getUserInfo() {
        return toObservable(Api.getInstance().service().getUserInfo());
    }
}

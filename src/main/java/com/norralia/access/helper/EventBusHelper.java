/*
 * Posts app-wide notices on the default EventBus, each as an EventCenter carrying one of three
 * integer codes. Subscribers tell the notices apart only by that code, so the three constants must
 * stay distinct.
 */
package com.norralia.access.helper;

import com.norralia.access.bean.EventCenter;

import org.greenrobot.eventbus.EventBus;

/**
 * App通知
 */

public class EventBusHelper {
    public static final int EVENT_LOGIN_OUT = 1;  // 用户退出
    public static final int EVENT_REFRESH_LOCATION = 2;  // 刷新定位服务
    public static final int EVENT_REFRESH_USERINFO = 3;  // 刷新个人信息

    /**
     * 退出登录通知
     */
    public static void postLoginOutMsg() {
        EventBus.getDefault().post(new EventCenter(EVENT_LOGIN_OUT));
    }

    /**
     * 刷新定位服务通知
     */
    public static void postRefreshLcoationMsg() {
        EventBus.getDefault().post(new EventCenter(EVENT_REFRESH_LOCATION));
    }

    /**
     * 刷新个人信息
     */
    public static void postRefreshUserInfoMsg() {
        EventBus.getDefault().post(new EventCenter(EVENT_REFRESH_USERINFO));
    }

}

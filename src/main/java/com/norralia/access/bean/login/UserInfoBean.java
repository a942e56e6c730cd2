package com.norralia.access.bean.login;

import java.io.Serializable;

/**
 * The user as the server sends it (user_login is the phone). building and deviceID are the
 * building chosen on the home tab and its lock id; the app sets them, the server does not send them.
 */
public class UserInfoBean implements Serializable {

    private String user_login;
    private String user_nickname;
    private String avatar;
    private String face;
    private String building;
    private String deviceID;

    public String getUser_login() {
        return user_login;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getFace() {
        return face;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }
}

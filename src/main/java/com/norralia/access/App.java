package com.norralia.access;

import android.app.Activity;
import android.text.TextUtils;

import com.android.lib.BaseApplication;
import com.google.gson.Gson;
import com.norralia.access.bean.login.LoginBean;
import com.norralia.access.bean.login.UserInfoBean;
import com.norralia.access.mqtt.MqttMsg;

import java.util.ArrayList;

/**
 * The application: the logged-in user, the chosen building, the activity stack and the MQTT link.
 */
public class App extends BaseApplication {
    private static final String KEY_USER = "user_info";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_BUILD_ID = "build_id";
    private static final String KEY_BUILDING = "building";
    private static final String KEY_DEVICE_ID = "device_id";

    private final Gson gson = new Gson();
    private UserInfoBean userInfoBean;
    private MqttMsg mqttMsg;

    public static App getInstance() {
        return (App) BaseApplication.getInstance();
    }

    /**
     * Keeps the token later calls carry and the user the login reply holds.
     */
    public void login(LoginBean loginBean) {
        saveData(KEY_TOKEN, loginBean.getToken());
        saveUserInfoBean(loginBean.getUser_info());
    }

    public void loginOut() {
        userInfoBean = null;
        saveData(KEY_USER, null);
        saveData(KEY_TOKEN, null);
        clearAllBuild();
        if (mqttMsg != null) {
            mqttMsg.close();
            mqttMsg = null;
        }
    }

    public boolean isIsLogin() {
        return getUserInfoBean() != null && !TextUtils.isEmpty((String) getData(KEY_TOKEN, ""));
    }

    public UserInfoBean getUserInfoBean() {
        if (userInfoBean == null) {
            String json = (String) getData(KEY_USER, "");
            if (!TextUtils.isEmpty(json)) {
                userInfoBean = gson.fromJson(json, UserInfoBean.class);
            }
        }
        return userInfoBean;
    }

    public void saveUserInfoBean(UserInfoBean bean) {
        userInfoBean = bean;
        saveData(KEY_USER, bean == null ? null : gson.toJson(bean));
    }

    /**
     * The building chosen on the home tab: its name, id and door lock id.
     */
    public String getBuilding() {
        return (String) getData(KEY_BUILDING, "");
    }

    public String getBuilding_id() {
        return (String) getData(KEY_BUILD_ID, "");
    }

    public String getDeviceID() {
        return (String) getData(KEY_DEVICE_ID, "");
    }

    public void saveAllBuild(String build_id, String path_name, String lock_id) {
        saveData(KEY_BUILD_ID, build_id);
        saveData(KEY_BUILDING, path_name);
        saveData(KEY_DEVICE_ID, lock_id);
    }

    public void clearAllBuild() {
        saveData(KEY_BUILD_ID, null);
        saveData(KEY_BUILDING, null);
        saveData(KEY_DEVICE_ID, null);
    }

    /**
     * Finishes every open activity of the class.
     */
    public void finishActivity(Class<? extends Activity> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == cls && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every open activity except those of the class.
     */
    public void finishAllOtherActivity(Class<? extends Activity> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() != cls && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * The open activity of the class still running, or null.
     */
    public Activity findActivity(Class<? extends Activity> cls) {
        for (Activity activity : activities) {
            if (activity.getClass() == cls && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * Connects the MQTT link for the logged-in user; again only if the user changed or it is
     * not connected yet. The Paho client connects on its own threads.
     */
    public void initMQTT() {
        UserInfoBean user = getUserInfoBean();
        if (user == null || TextUtils.isEmpty(user.getUser_login())) return;
        if (mqttMsg != null && !mqttMsg.getPhone().equals(user.getUser_login())) {
            mqttMsg.close();
            mqttMsg = null;
        }
        if (mqttMsg == null) {
            mqttMsg = new MqttMsg(user.getUser_login());
        }
        mqttMsg.connect();
    }

    public MqttMsg getMqttMsg() {
        return mqttMsg;
    }
}

package com.norralia.access.bean.home;

/**
 * Detail of one tenant of a house. sex is 1 for male; is_default, status and face are 1 for yes.
 */
public class HomeTenantInfoBean {

    private String user_truename;
    private String user_login;
    private int sex;
    private String idcard;
    private String over_time;
    private int is_default;
    private int status;
    private int face;
    private String building;

    public String getUser_truename() {
        return user_truename;
    }

    public String getUser_login() {
        return user_login;
    }

    public int getSex() {
        return sex;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getOver_time() {
        return over_time;
    }

    public int getIs_default() {
        return is_default;
    }

    public int getStatus() {
        return status;
    }

    public int getFace() {
        return face;
    }

    public String getBuilding() {
        return building;
    }
}

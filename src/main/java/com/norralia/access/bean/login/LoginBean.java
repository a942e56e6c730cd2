package com.norralia.access.bean.login;

/**
 * Data of the login reply: the token later calls carry and the logged-in user.
 */
public class LoginBean {

    private String token;
    private UserInfoBean user_info;

    public String getToken() {
        return token;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }
}

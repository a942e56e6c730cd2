/*
 * Serializable holder for four String fields with plain getters and setters that store values as
 * given, without parsing or validation.
 */
package com.norralia.access.bean.home;

import java.io.Serializable;

public class MyBuildingBean implements Serializable {

    /**
     * build_id is a String here but an int in the home member and tenant beans, so matching them
     * needs a conversion. Like over_time, it is never parsed.
     */
    private String build_id;
    private String path_name;
    private String over_time;
    private String lock_id;

    public String getBuild_id() {
        return build_id;
    }

    public void setBuild_id(String build_id) {
        this.build_id = build_id;
    }

    public String getPath_name() {
        return path_name;
    }

    public void setPath_name(String path_name) {
        this.path_name = path_name;
    }

    public String getOver_time() {
        return over_time;
    }

    public void setOver_time(String over_time) {
        this.over_time = over_time;
    }

    public String getLock_id() {
        return lock_id;
    }

    public void setLock_id(String lock_id) {
        this.lock_id = lock_id;
    }
}

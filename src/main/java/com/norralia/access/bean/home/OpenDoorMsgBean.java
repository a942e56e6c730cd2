/*
 * Final Serializable holder for three String fields: msgType, deviceID and telphone. It has plain
 * accessors and no validation; being final, it cannot be subclassed.
 */
package com.norralia.access.bean.home;

import java.io.Serializable;

public final class OpenDoorMsgBean implements Serializable {

    private String msgType;
    private String deviceID;
    private String telphone;

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }
}

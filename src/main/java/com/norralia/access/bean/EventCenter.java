/*
 * Immutable event made of an int code and an optional payload of type T. The code-only constructor
 * leaves the payload null.
 */
package com.norralia.access.bean;

public class EventCenter<T> {
    private int eventCode = -1;
    private T data;

    public EventCenter(int eventCode, T data) {
        this.eventCode = eventCode;
        this.data = data;
    }

    public EventCenter(int eventCode) {
        this(eventCode, null);
    }

    public int getEventCode() {
        return eventCode;
    }

    public T getData() {
        return data;
    }


}

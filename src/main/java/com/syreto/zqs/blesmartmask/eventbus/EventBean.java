/*
 * A general bus event. Subscribers switch on code and cast data to whatever that code carries.
 * data is null from the one-argument constructor.
 */
package com.syreto.zqs.blesmartmask.eventbus;

/**
 * Bus event: a code (Constants.EVENT_*) and an optional payload.
 */
public class EventBean {
    private int code;
    private Object data;

    public EventBean(int code) {
        this.code = code;
    }

    public EventBean(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}

/*
 * The simplest bus event: an int code with no payload.
 */
package com.syreto.zqs.blesmartmask.eventbus;

/**
 * Bus event carrying only a code.
 */
public class MessageEvent {
    private int code;

    public MessageEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

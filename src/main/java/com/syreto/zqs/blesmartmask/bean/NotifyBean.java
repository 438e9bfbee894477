/*
 * The notice reply as Gson fills it. Both fields stay null when missing from the JSON.
 */
package com.syreto.zqs.blesmartmask.bean;

/**
 * The notice: its text and whether it is shown ("true" shows it).
 */
public class NotifyBean {
    private String notice;
    private String bool;

    public String getNotice() {
        return notice;
    }

    public String getBool() {
        return bool;
    }
}

/*
 * Describes one request. The url is fixed at construction, while the JSON body, parameter map,
 * request code, tag and callback are set afterwards. Getters fill in defaults for unset values.
 */
package com.syreto.zqs.blesmartmask.bean;

import com.syreto.zqs.blesmartmask.listeners.ReqCallBack;

import java.util.HashMap;
import java.util.Map;

public class ReqCommonDto {

    private String url;
    private String json;
    private Map<String, Object> map;
    private int reqCode;
    private Object tag;
    private ReqCallBack callback;

    /**
     * Private, so every instance has to be built with a url.
     */
    private ReqCommonDto() {
    }

    public ReqCommonDto(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getJson() {
        return json == null ? "" : json;
    }

    public Map<String, Object> getMap() {
        // When unset, each call returns a fresh empty map, so entries put into it are lost. Call
        // setMap to keep parameters.
        return map == null ? new HashMap<>() : map;
    }

    public int getReqCode() {
        return reqCode;
    }

    public Object getTag() {
        // With no tag set, the request object itself serves as its tag.
        return tag == null ? this : tag;
    }

    public ReqCallBack getCallback() {
        return callback;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setMap(Map<String, Object> map) {
        this.map = map;
    }

    public void setReqCode(int reqCode) {
        this.reqCode = reqCode;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setCallback(ReqCallBack callback) {
        this.callback = callback;
    }
}

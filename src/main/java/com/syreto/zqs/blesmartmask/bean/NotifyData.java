/*
 * BaseResponse subclass whose data field carries one NotifyBean payload.
 */
package com.syreto.zqs.blesmartmask.bean;

public class NotifyData extends BaseResponse {

    private NotifyBean data;

    public NotifyBean getData() {
        return data;
    }

    public void setData(NotifyBean data) {
        this.data = data;
    }
}

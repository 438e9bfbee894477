/*
 * BaseResponse subclass whose data field carries one DeviceUseBean payload.
 */
package com.syreto.zqs.blesmartmask.bean;

public class DeviceUseData extends BaseResponse {

    private DeviceUseBean data;

    public DeviceUseBean getData() {
        return data;
    }

    public void setData(DeviceUseBean data) {
        this.data = data;
    }
}

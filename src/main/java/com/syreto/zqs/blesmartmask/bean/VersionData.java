/*
 * BaseResponse subclass whose data field holds a VersionBean, read and written through
 * getVersionInfo and setVersionInfo.
 */
package com.syreto.zqs.blesmartmask.bean;

/**
 * 获取服务器上的版本信息JSON
 */
public class VersionData extends BaseResponse {


    private VersionBean data;

    public VersionBean getVersionInfo() {
        return data;
    }

    public void setVersionInfo(VersionBean versionInfo) {
        this.data = versionInfo;
    }
}

/*
 * Request result callback; the int type passed to both methods lets one listener tell requests
 * apart.
 */
package com.syreto.zqs.blesmartmask.listeners;

import java.io.IOException;

public interface ReqCallBack {
    /**
     * 响应成功
     */
    void onSuccess(int type, String result);

    /**
     * 响应失败
     */
    void onError(int type, IOException e);
}

/*
 * Callback base: subclasses must handle received bytes, while onOpenSuccess is optional and does
 * nothing by default.
 */
package com.syreto.zqs.blesmartmask.listeners;

public abstract class BleNotifyListener {

    public void onOpenSuccess() {
 }
    public abstract void onSuccess(byte[] data);

}

/*
 * Event pairing a FastBle BLE device with a String value. Unlike the int variant, both fields can
 * be replaced through setters after construction, so every holder of one instance sees such
 * changes.
 */
package com.syreto.zqs.blesmartmask.eventbus;

import com.clj.fastble.data.BleDevice;

public class BleStringEvent {
    private BleDevice bleDevice;
    private String data;

    public BleStringEvent(BleDevice bleDevice, String data) {
        this.bleDevice = bleDevice;
        this.data = data;
    }

    public BleDevice getBleDevice() {
        return bleDevice;
    }

    public void setBleDevice(BleDevice bleDevice) {
        this.bleDevice = bleDevice;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

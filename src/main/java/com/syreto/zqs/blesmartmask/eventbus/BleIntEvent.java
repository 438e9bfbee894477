/*
 * Immutable event pairing a FastBle BLE device with an int value; both are fixed at construction
 * and can only be read.
 */
package com.syreto.zqs.blesmartmask.eventbus;

import com.clj.fastble.data.BleDevice;

public class BleIntEvent {
    private BleDevice bleDevice;
    private int data;

    public BleIntEvent(BleDevice bleDevice, int data) {
        this.bleDevice = bleDevice;
        this.data = data;
    }

    public BleDevice getBleDevice() {
        return bleDevice;
    }

    public int getData() {
        return data;
    }
}

/*
 * An event carrying raw bytes from a BLE device, with an optional BleDevice. The bytes are stored
 * as given.
 */
package com.syreto.zqs.blesmartmask.eventbus;

import com.clj.fastble.data.BleDevice;

/**
 * Bytes received from a mask, with the device when known.
 */
public class BleDataEvent {
    private BleDevice bleDevice;
    private byte[] data;

    public BleDataEvent(BleDevice bleDevice, byte[] data) {
        this.bleDevice = bleDevice;
        this.data = data;
    }

    public BleDataEvent(byte[] data) {
        // Leaves bleDevice null, so subscribers must check getBleDevice().
        this.data = data;
    }

    public BleDevice getBleDevice() {
        return bleDevice;
    }

    public byte[] getData() {
        return data;
    }
}

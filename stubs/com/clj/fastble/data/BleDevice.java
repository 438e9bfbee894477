// Stand-in for FastBle (com.clj.fastble): a found or connected device, with the scan record it advertised.
package com.clj.fastble.data;

/**
 * Holds only a MAC and scan record, whereas FastBle's BleDevice wraps a BluetoothDevice with name
 * and RSSI.
 */
public class BleDevice {
    private final String mac;
    private final byte[] scanRecord;

    public BleDevice(String mac, byte[] scanRecord) {
        this.mac = mac;
        this.scanRecord = scanRecord;
    }

    public String getMac() {
        return mac;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }
}

/*
 * Callback contract receiving a GATT connection and one characteristic, split into course-data and
 * water-data handlers.
 */
package com.syreto.zqs.blesmartmask.listeners;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

public interface GattListener {
    void setCourseData(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);
    void setWaterData(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);
}

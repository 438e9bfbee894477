/*
 * Read-only event carrying a single MAC address string set at construction.
 */
package com.syreto.zqs.blesmartmask.eventbus;

public class SerialDeviceEvent {
    private String mac;

    public SerialDeviceEvent(String mac) {
        this.mac = mac;
    }

    public String getMac() {
        return mac;
    }
}

/*
 * Wraps a scanned fastble BleDevice with per-device display state: battery reading, course id, and
 * the charging, dormant and connected flags. The MAC text it shows depends on isConnected. While
 * false, the text is rebuilt from the device's own MAC. While true, it comes from the mac field,
 * which setBleVer extends with a version suffix.
 */
package com.syreto.zqs.blesmartmask.bean;

import com.clj.fastble.data.BleDevice;

public class BleDeviceBean {
    private BleDevice bleDevice;
    private String mac;
    private int electric;
    private int courseId;
    private boolean isCharge;
    private boolean isDormant;
    public boolean isConnected = false;

    public BleDeviceBean(BleDevice bleDevice) {
        this.bleDevice = bleDevice;
        // Stays -1 until a reading arrives through either setElectric overload.
        electric = -1;
        setMac(bleDevice.getMac());
    }

    public String getMac() {
        // When not connected, the stored mac is ignored, including any version suffix.
        if (!isConnected) {
            return getShortMac();
        }
        return mac == null ? "" : mac;
    }

    public String getShortMac() {
        String s = bleDevice.getMac();
        if (s.length() > 5) return s.substring(s.length() - 5);
        return s;
    }

    public void setMac(String s) {
        // Keeps only the last five characters, e.g. "AA:BB:CC:DD:EE:FF" becomes "EE:FF". A string
        // of five or fewer characters leaves mac unchanged.
        if (s.length() > 5) this.mac = s.substring(s.length() - 5);
    }

    public void setBleVer(String ver) {
        // Resetting first stops suffixes piling up on repeated calls: "EE:FF" with ver "1.2" gives
        // "EE:FF:1.2" every time.
        setMac(bleDevice.getMac());
        mac = getMac() + ":" + ver;
    }

    public BleDevice getBleDevice() {
        return bleDevice;
    }

    public void setBleDevice(BleDevice bleDevice) {
        this.bleDevice = bleDevice;
    }

    public int getElectric() {
        return electric;
    }

    public void setElectric(String hex) {
        // Parsed in radix 16, so "5A" gives 90. Non-hex text throws NumberFormatException.
        electric = Integer.parseInt(hex, 16);
    }

    public void setElectric(int electric) {
        this.electric = electric;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public boolean isCharge() {
        return isCharge;
    }

    public void setCharge(boolean charge) {
        isCharge = charge;
    }

    public boolean isDormant() {
        return isDormant;
    }

    public void setDormant(boolean dormant) {
        isDormant = dormant;
    }
}

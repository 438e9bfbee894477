/*
 * Holds an address string with two int values, numberlong and min. The ints read 0 until set,
 * while an unset address reads null.
 */
package com.syreto.zqs.blesmartmask.bean;

public class DeviceUseBean {

    private String address;
    private int numberlong;
    private int min;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getNumberlong() {
        return numberlong;
    }

    public void setNumberlong(int numberlong) {
        this.numberlong = numberlong;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }
}

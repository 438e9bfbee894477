/*
 * Pairs a date string with before and after readings of fat and water, held as four ints that read
 * 0 until set.
 */
package com.syreto.zqs.blesmartmask.bean;

public class UserInfos {

    private String date;
    private int beforeFfat;
    private int beforeFwater;
    private int afterFfat;
    private int afterFwater;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getBeforeFfat() {
        return beforeFfat;
    }

    /**
     * Each setter's parameter name differs in case from its field, but it assigns to the field for
     * the same reading.
     */
    public void setBeforeFfat(int beforefat) {
        this.beforeFfat = beforefat;
    }

    public int getBeforeFwater() {
        return beforeFwater;
    }

    public void setBeforeFwater(int beforewater) {
        this.beforeFwater = beforewater;
    }

    public int getAfterFfat() {
        return afterFfat;
    }

    public void setAfterFfat(int afterfat) {
        this.afterFfat = afterfat;
    }

    public int getAfterFwater() {
        return afterFwater;
    }

    public void setAfterFwater(int afterwater) {
        this.afterFwater = afterwater;
    }
}

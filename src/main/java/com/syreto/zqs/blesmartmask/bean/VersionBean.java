/*
 * Holds version information: language, three state texts, an int version code, and the version
 * name, size and download URL. Only the three state getters turn null into "". The name, size, URL
 * and language getters can still return null, and versioncode reads 0 when absent.
 */
package com.syreto.zqs.blesmartmask.bean;

public class VersionBean {

    private String language;
    private String versionstateone;
    private String versionstattwo;
    private String versionstatethree;
    private int versioncode;
    private String versionname;
    private String versionsize;
    private String downloadurl;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getVersionstateone() {
        // Returning "" lets callers show or join the text without a null check.
        return versionstateone == null ? "" : versionstateone;
    }

    public void setVersionstateone(String versionstateone) {
        this.versionstateone = versionstateone;
    }

    public String getVersionstattwo() {
        return versionstattwo == null ? "" : versionstattwo;
    }

    public void setVersionstattwo(String versionstattwo) {
        this.versionstattwo = versionstattwo;
    }

    public String getVersionstatethree() {
        return versionstatethree == null ? "" : versionstatethree;
    }

    public void setVersionstatethree(String versionstatethree) {
        this.versionstatethree = versionstatethree;
    }

    public int getVersioncode() {
        // Being an int, it can be compared directly with another numeric version code. An absent
        // value reads 0.
        return versioncode;
    }

    public void setVersioncode(int versioncode) {
        this.versioncode = versioncode;
    }

    public String getVersionname() {
        return versionname;
    }

    public void setVersionname(String versionname) {
        this.versionname = versionname;
    }

    public String getVersionsize() {
        return versionsize;
    }

    public void setVersionsize(String versionsize) {
        this.versionsize = versionsize;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }
}

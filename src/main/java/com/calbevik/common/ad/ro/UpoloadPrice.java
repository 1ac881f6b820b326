/*
 * Holds device and app details that the caller sets one by one: oaid, channel, phone name and
 * number, version as an int, package name and app name. It has setters only and no getters, so
 * when it is serialised its values are read straight from the fields and the field names become
 * the keys.
 */
package com.calbevik.common.ad.ro;

/** Body of advertisementController/user/active (the device's first start). */
public class UpoloadPrice {
    private String oaid;
    private String channel;
    private String iphoneName;
    private String iphoneNumber;
    private int version;
    private String packageName;
    private String appName;

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setIphoneName(String iphoneName) {
        this.iphoneName = iphoneName;
    }

    public void setIphoneNumber(String iphoneNumber) {
        this.iphoneNumber = iphoneNumber;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}

/*
 * Filled from the server answer. isForce is an Integer rather than an int, so it stays null unless
 * a value is set.
 */
package com.calbevik.common.model;

/** Answer of app/package/getPromote. isForce: 0 update offered, 1 update required, 2 none. */
public class UpdateData {
    private Integer isForce;
    private String url;
    private String versionName;
    private String content;

    public Integer getIsForce() {
        return isForce;
    }

    public String getUrl() {
        return url;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getContent() {
        return content;
    }
}

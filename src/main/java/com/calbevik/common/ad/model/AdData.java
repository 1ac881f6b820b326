package com.calbevik.common.ad.model;

/**
 * One entry of the ad list. An ad shows only when both status and appStatus are 1; adNo holds
 * the placement id(s), comma-separated; remark may hold a number of shows per placement.
 */
public class AdData {
    private String name;
    private int status;
    private int appStatus;
    /**
     * One string, e.g. "a,b" for two placements; a single id has no comma, so split it before use.
     */
    private String adNo;
    private String sceneNo;
    /**
     * A String even when it holds a number; parse it before counting shows.
     */
    private String remark;

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public String getAdNo() {
        return adNo;
    }

    public String getSceneNo() {
        return sceneNo;
    }

    public String getRemark() {
        return remark;
    }
}

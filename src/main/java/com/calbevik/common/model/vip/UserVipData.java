package com.calbevik.common.model.vip;

/** The user's VIP state: status 1 with an end time for a VIP, 0 otherwise. */
public class UserVipData {
    private int status;
    /**
     * A String as the server sends it; parse it before comparing times.
     */
    private String endTime;

    public int getStatus() {
        return status;
    }

    public String getEndTime() {
        return endTime;
    }
}

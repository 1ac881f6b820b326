package com.calbevik.common.model.promote;

/** One promote action; status 1 switches it on. */
public class PromoteActionList {
    /**
     * promoteNo names the action; look an action up by it.
     */
    private String promoteNo;
    private int status;

    public String getPromoteNo() {
        return promoteNo;
    }

    public int getStatus() {
        return status;
    }
}

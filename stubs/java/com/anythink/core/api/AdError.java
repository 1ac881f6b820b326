// Stand-in for the ad SDK (com.anythink), which no registry serves: why an ad failed.
package com.anythink.core.api;

public class AdError {
    private final String code;
    private final String desc;

    AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getFullErrorInfo() {
        return "code:[ " + code + " ] desc:[ " + desc + " ]";
    }
}

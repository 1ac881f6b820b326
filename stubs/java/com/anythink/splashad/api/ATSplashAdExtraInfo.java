// Stand-in for the ad SDK (com.anythink), which no registry serves: how a splash ad ended.
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
    /** The ad's countdown ran out (the stand-in's splash has no skip button). */
    public static final int DISMISS_TYPE_TIMEOVER = 1;

    private final int dismissType;
    private final ATSplashEyeAd atSplashEyeAd;

    ATSplashAdExtraInfo(int dismissType, ATSplashEyeAd atSplashEyeAd) {
        this.dismissType = dismissType;
        this.atSplashEyeAd = atSplashEyeAd;
    }

    public int getDismissType() {
        return dismissType;
    }

    /** The ad that can shrink into the next screen; every stand-in splash offers one. */
    public ATSplashEyeAd getAtSplashEyeAd() {
        return atSplashEyeAd;
    }
}

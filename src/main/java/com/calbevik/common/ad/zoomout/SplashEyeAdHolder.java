package com.calbevik.common.ad.zoomout;

import com.anythink.splashad.api.ATSplashEyeAd;

/**
 * The zoom-out ad of the last dismissed splash, handed from the splash screen to the next one.
 */
public class SplashEyeAdHolder {
    /**
     * Static and set by the splash screen; it stays until someone replaces or clears it.
     */
    public static ATSplashEyeAd splashEyeAd;
}

package com.calbevik.common.ad.myinterface;

import com.anythink.core.api.AdError;

/**
 * What a screen hears of the interstitial it asked InterstitialAdUtil for.
 */
public interface IntersititialAdListener {
    void adLoaded();

    void adClose();

    /**
     * adError is the ad SDK's error for the failed load.
     */
    void adLoadFail(AdError adError);
}

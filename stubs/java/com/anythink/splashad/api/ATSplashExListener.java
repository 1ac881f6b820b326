// Stand-in for the ad SDK (com.anythink), which no registry serves.
package com.anythink.splashad.api;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;

public interface ATSplashExListener {
    /** isTimeout: the ad came after the fetch timeout (onAdLoadTimeout was called before). */
    void onAdLoaded(boolean isTimeout);

    void onAdLoadTimeout();

    void onNoAdError(AdError adError);

    void onAdShow(ATAdInfo atAdInfo);

    void onAdClick(ATAdInfo atAdInfo);

    void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo splashAdExtraInfo);

    void onDeeplinkCallback(ATAdInfo atAdInfo, boolean isSuccess);

    void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo);
}

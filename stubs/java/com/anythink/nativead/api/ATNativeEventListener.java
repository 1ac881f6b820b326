// Stand-in for the ad SDK (com.anythink), which no registry serves. Its native ads have no
// video, so only impressions and clicks are reported.
package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;

public interface ATNativeEventListener {
    void onAdImpressed(ATNativeAdView view, ATAdInfo atAdInfo);

    void onAdClicked(ATNativeAdView view, ATAdInfo atAdInfo);

    void onAdVideoStart(ATNativeAdView view);

    void onAdVideoEnd(ATNativeAdView view);

    void onAdVideoProgress(ATNativeAdView view, int progress);
}

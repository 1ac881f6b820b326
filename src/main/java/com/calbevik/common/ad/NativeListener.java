package com.calbevik.common.ad;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;

/**
 * The user closed the native ad shown by NativeAdUtil; the caller takes the view away.
 */
public interface NativeListener {
    /**
     * view is the ad view to remove; atAdInfo describes the closed ad.
     */
    void onCloseAd(ATNativeAdView view, ATAdInfo atAdInfo);
}

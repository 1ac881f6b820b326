// Stand-in for the ad SDK (com.anythink), which no registry serves.
package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;

public interface ATNativeDislikeListener {
    /** The user tapped the ad's close button; the ad view stays until the app removes it. */
    void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo entity);
}

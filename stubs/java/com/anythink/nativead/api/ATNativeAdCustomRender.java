// Stand-in for the ad SDK (com.anythink), which no registry serves: draws a native ad that is
// shown in a splash ad's place.
package com.anythink.nativead.api;

import android.view.View;

import com.anythink.core.api.ATAdInfo;

public interface ATNativeAdCustomRender {
    View getMediationViewFromNativeAd(ATNativeMaterial material, ATAdInfo atAdInfo);
}

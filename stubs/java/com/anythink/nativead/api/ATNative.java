// Stand-in for the ad SDK (com.anythink), which no registry serves: loads native ads of one
// placement.
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdMultipleLoadedListener;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATShowConfig;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInAds;

import java.util.Collections;
import java.util.Map;

public class ATNative {
    private final Context context;
    private final String placementId;
    private ATNativeNetworkListener listener;
    private ATAdSourceStatusListener sourceStatusListener;
    private ATAdMultipleLoadedListener multipleLoadedListener;
    private Map<String, Object> localExtra;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public static void entryAdScenario(String placementId, String scenarioId) {
        StandInAds.enterScenario(placementId, scenarioId);
    }

    public void setAdListener(ATNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void setAdSourceStatusListener(ATAdSourceStatusListener listener) {
        sourceStatusListener = listener;
    }

    public void setAdMultipleLoadedListener(ATAdMultipleLoadedListener listener) {
        multipleLoadedListener = listener;
    }

    /** Size hints ("key_width", "key_height" in px) for the ad's view, kept with the ad. */
    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void makeAdRequest() {
        StandInAds.load(context, placementId, "Native", 10.0, new StandInAds.LoadCallback() {
            @Override
            public void onLoaded(ATAdInfo adInfo) {
                if (sourceStatusListener != null) sourceStatusListener.onAdSourceLoadFilled(adInfo);
                if (multipleLoadedListener != null) multipleLoadedListener.onAdMultipleLoaded(Collections.singletonList(adInfo));
                if (listener != null) listener.onNativeAdLoaded();
            }

            @Override
            public void onFailed(AdError error) {
                if (listener != null) listener.onNativeAdLoadFail(error);
            }
        });
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(StandInAds.isReady(placementId));
    }

    /** Takes the ready ad for showing, or null when none is ready. */
    public NativeAd getNativeAd(ATShowConfig showConfig) {
        ATAdInfo adInfo = StandInAds.take(placementId, showConfig.getScenarioId());
        return adInfo == null ? null : new NativeAd(adInfo, localExtra);
    }
}

// Stand-in for the ad SDK (com.anythink), which no registry serves: a splash ad. show() puts a
// view into the container (from the custom render when one is set, else a plain "广告" label),
// reports the show, and reports the dismiss when its SHOW_MS countdown is over.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdMultipleLoadedListener;
import com.anythink.core.api.ATAdRevenueListener;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATAppDownloadListener;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInAds;
import com.anythink.nativead.api.ATNativeAdCustomRender;
import com.anythink.nativead.api.ATNativeMaterial;

import java.util.Collections;
import java.util.Map;

/**
 * Load results go out to the source-status, multiple-loaded and splash listeners in that order,
 * and show posts the show and revenue reports together before the time-over dismiss.
 */
public class ATSplashAd {
    public static final long SHOW_MS = 3000;

    private final Context context;
    private final String placementId;
    private ATSplashExListener listener;
    private ATAdRevenueListener revenueListener;
    private ATAdSourceStatusListener sourceStatusListener;
    private ATAdMultipleLoadedListener multipleLoadedListener;
    private ATNativeAdCustomRender customRender;
    private Map<String, Object> localExtra;

    /**
     * The fetchAdTimeout argument is neither stored nor used, unlike the SDK, where it bounds the
     * load.
     */
    public ATSplashAd(Context context, String placementId, ATSplashExListener listener, int fetchAdTimeout) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public static void entryAdScenario(String placementId, String scenarioId) {
        StandInAds.enterScenario(placementId, scenarioId);
    }

    public void setAdListener(ATSplashExListener listener) {
        this.listener = listener;
    }

    public void setAdRevenueListener(ATAdRevenueListener listener) {
        revenueListener = listener;
    }

    public void setAdSourceStatusListener(ATAdSourceStatusListener listener) {
        sourceStatusListener = listener;
    }

    public void setAdMultipleLoadedListener(ATAdMultipleLoadedListener listener) {
        multipleLoadedListener = listener;
    }

    /**
     * The listener is dropped, unlike the SDK, which keeps it for the download events of app ads.
     */
    public void setAdDownloadListener(ATAppDownloadListener listener) {
    }

    public void setNativeAdCustomRender(ATNativeAdCustomRender render) {
        customRender = render;
    }

    /** Size hints ("key_width", "key_height" in px) for the ad view. */
    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public boolean isAdReady() {
        return StandInAds.isReady(placementId);
    }

    /** The stand-in's loads always finish well within the fetch timeout, so none times out. */
    public void loadAd() {
        StandInAds.load(context, placementId, "Splash", 30.0, new StandInAds.LoadCallback() {
            @Override
            public void onLoaded(ATAdInfo adInfo) {
                if (sourceStatusListener != null) sourceStatusListener.onAdSourceLoadFilled(adInfo);
                if (multipleLoadedListener != null) multipleLoadedListener.onAdMultipleLoaded(Collections.singletonList(adInfo));
                if (listener != null) listener.onAdLoaded(false);
            }

            @Override
            public void onFailed(AdError error) {
                if (listener != null) listener.onNoAdError(error);
            }
        });
    }

    public void show(Activity activity, ViewGroup container) {
        show(activity, container, null);
    }

    public void show(Activity activity, ViewGroup container, String scenarioId) {
        final ATAdInfo adInfo = StandInAds.take(placementId, scenarioId);
        if (adInfo == null) {
            return;
        }
        View adView = customRender != null
                ? customRender.getMediationViewFromNativeAd(new ATNativeMaterial("广告", "开屏广告 " + placementId), adInfo)
                : StandInAds.label(activity);
        container.removeAllViews();
        container.addView(adView, new ViewGroup.LayoutParams(StandInAds.sizeHint(localExtra, "key_width", ViewGroup.LayoutParams.MATCH_PARENT),
                StandInAds.sizeHint(localExtra, "key_height", ViewGroup.LayoutParams.MATCH_PARENT)));
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onAdClick(adInfo);
            }
        });
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdShow(adInfo);
                if (revenueListener != null) revenueListener.onAdRevenuePaid(adInfo);
            }
        }, 0);
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdDismiss(adInfo, new ATSplashAdExtraInfo(ATSplashAdExtraInfo.DISMISS_TYPE_TIMEOVER, new ATSplashEyeAd()));
            }
        }, SHOW_MS);
    }
}

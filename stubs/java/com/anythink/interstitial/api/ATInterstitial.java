// Stand-in for the ad SDK (com.anythink), which no registry serves: an interstitial ad. show()
// lays a "广告" screen with a close button over the activity and reports the show; the close
// button takes it away and reports the close.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdMultipleLoadedListener;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATAppDownloadListener;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInAds;

import java.util.Collections;

public class ATInterstitial {
    private final Context context;
    private final String placementId;
    private ATInterstitialListener listener;
    private ATAdSourceStatusListener sourceStatusListener;
    private ATAdMultipleLoadedListener multipleLoadedListener;

    public ATInterstitial(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public static void entryAdScenario(String placementId, String scenarioId) {
        StandInAds.enterScenario(placementId, scenarioId);
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void setAdSourceStatusListener(ATAdSourceStatusListener listener) {
        sourceStatusListener = listener;
    }

    public void setAdMultipleLoadedListener(ATAdMultipleLoadedListener listener) {
        multipleLoadedListener = listener;
    }

    public void setAdDownloadListener(ATAppDownloadListener listener) {
    }

    public void load() {
        StandInAds.load(context, placementId, "Interstitial", 20.0, new StandInAds.LoadCallback() {
            @Override
            public void onLoaded(ATAdInfo adInfo) {
                if (sourceStatusListener != null) sourceStatusListener.onAdSourceLoadFilled(adInfo);
                if (multipleLoadedListener != null) multipleLoadedListener.onAdMultipleLoaded(Collections.singletonList(adInfo));
                if (listener != null) listener.onInterstitialAdLoaded();
            }

            @Override
            public void onFailed(AdError error) {
                if (listener != null) listener.onInterstitialAdLoadFail(error);
            }
        });
    }

    public boolean isAdReady() {
        return StandInAds.isReady(placementId);
    }

    public void show(Activity activity, String scenarioId) {
        final ATAdInfo adInfo = StandInAds.take(placementId, scenarioId);
        if (adInfo == null) {
            return;
        }
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final FrameLayout overlay = new FrameLayout(activity);
        overlay.setClickable(true);
        View label = StandInAds.label(activity);
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onInterstitialAdClicked(adInfo);
            }
        });
        overlay.addView(label);
        Button close = new Button(activity);
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                decor.removeView(overlay);
                if (listener != null) listener.onInterstitialAdClose(adInfo);
            }
        });
        overlay.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        decor.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onInterstitialAdShow(adInfo);
            }
        }, 0);
    }
}

// Stand-in for the ad SDK (com.anythink), which no registry serves: one native ad, rendered by
// the stand-in itself (an express ad): a "广告" label with a close button.
package com.anythink.nativead.api;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.StandInAds;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class NativeAd {
    private final ATAdInfo adInfo;
    private final Map<String, Object> localExtra;
    private ATNativeDislikeListener dislikeListener;
    private ATNativeEventListener eventListener;
    private ATNativeAdView adView;

    NativeAd(ATAdInfo adInfo, Map<String, Object> localExtra) {
        this.adInfo = adInfo;
        this.localExtra = localExtra;
    }

    public ATAdInfo getAdInfo() {
        return adInfo;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        dislikeListener = listener;
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        eventListener = listener;
    }

    /**
     * Always true in this stub, unlike the AnyThink SDK, where the answer depends on the ad source
     * that filled.
     */
    public boolean isNativeExpress() {
        return true;
    }

    /** Puts the ad into the view: the caller's own rendered view if given, else the stand-in's. */
    public void renderAdContainer(final ATNativeAdView view, View selfRenderView) {
        adView = view;
        view.removeAllViews();
        if (selfRenderView != null) {
            view.addView(selfRenderView);
            return;
        }
        LinearLayout ad = new LinearLayout(view.getContext());
        ad.addView(StandInAds.label(view.getContext()), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        Button close = new Button(view.getContext());
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                if (dislikeListener != null) dislikeListener.onAdCloseButtonClick(view, adInfo);
            }
        });
        ad.addView(close);
        view.addView(ad, new ViewGroup.LayoutParams(StandInAds.sizeHint(localExtra, "key_width", ViewGroup.LayoutParams.MATCH_PARENT),
                StandInAds.sizeHint(localExtra, "key_height", ViewGroup.LayoutParams.WRAP_CONTENT)));
    }

    /**
     * Makes the rendered ad count: reports the impression, and taps on clickViews (on the whole
     * view when null) as clicks.
     */
    public void prepare(final ATNativeAdView view, List<View> clickViews) {
        adView = view;
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                if (eventListener != null) eventListener.onAdClicked(view, adInfo);
            }
        };
        for (View clickView : clickViews != null ? clickViews : Collections.<View>singletonList(view)) {
            clickView.setOnClickListener(click);
        }
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (eventListener != null) eventListener.onAdImpressed(view, adInfo);
            }
        }, 0);
    }

    /** Takes the ad out of its view; no more callbacks come. */
    public void destory() {
        dislikeListener = null;
        eventListener = null;
        if (adView != null) {
            adView.removeAllViews();
            adView.setOnClickListener(null);
        }
    }
}

/*
 * Loads a native ad for a caller's ATNativeAdView and later binds the loaded ad to that view.
 * loadNativeAd hides the view for a disabled slot; otherwise it shows the view and requests an ad
 * with size hints, keeping the view and context for the show. showNativeAd takes the ready ad with
 * the slot's scene, destroys the ad it replaces, uploads the price and renders into the kept view.
 * Both methods share one instance, so a load must come before a show, and a later load changes the
 * view that the next show uses.
 */
package com.calbevik.common.ad.util;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATShowConfig;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.calbevik.common.CApplication;
import com.calbevik.common.ad.NativeListener;

import java.util.HashMap;
import java.util.Map;

public class NativeAdUtil {
    private static NativeAdUtil instance = null;
    private ATNative atNative;
    private NativeAd mNativeAd;
    private ATNativeAdView mATNativeAdView;
    private Context context;

    public static NativeAdUtil getInstance() {
        if (instance == null) {
            instance = new NativeAdUtil();
        }
        return instance;
    }

    /**
     * width and height reach the SDK as key_width and key_height. The caller's listener is how the
     * caller learns that the request has finished.
     */
    public void loadNativeAd(Context context, String nativeAdName, final int width, final int height, ATNativeAdView mATNativeAdView, ATNativeNetworkListener atNativeNetworkListener) {
        this.mATNativeAdView = mATNativeAdView;
        this.context = context;
        if (!CApplication.getInstance().isShowAd(nativeAdName)) {
            mATNativeAdView.setVisibility(View.GONE);
            return;
        }
        mATNativeAdView.setVisibility(View.VISIBLE);
        String placementId = CApplication.getInstance().getPlacementId(nativeAdName);

        // The ATNative is built only on the first call. Later calls reuse its placement even when
        // nativeAdName differs, and give it their own listener.
        if (atNative == null) {
            atNative = new ATNative(context, placementId, atNativeNetworkListener);
        } else {
            atNative.setAdListener(atNativeNetworkListener);
        }

        // A fresh map is set on each request, so hints from an earlier call do not carry over.
        Map<String, Object> localParams = new HashMap<>();
        localParams.put("key_width", width);
        localParams.put("key_height", height);
        localParams.put("tt_image_height", 0);
        localParams.put("gdtad_height", -2);
        atNative.setLocalExtra(localParams);
        atNative.makeAdRequest();
    }

    public void showNativeAd(String nativeAdName, NativeListener nativeListener) {
        // The scene entry is recorded before the ready check, so it is reported even when nothing
        // is shown.
        ATNative.entryAdScenario(CApplication.getInstance().getPlacementId(nativeAdName), CApplication.getInstance().getSceneId(nativeAdName));
        if (atNative == null || (!atNative.checkAdStatus().isReady())) {
            return;
        }

        // When getNativeAd yields null, nothing is shown and the previous ad stays bound.
        final NativeAd nativeAd = atNative.getNativeAd(getATShowConfig(nativeAdName));
        if (nativeAd != null) {
            // The old ad is destroyed only once a replacement exists, so one NativeAd is kept at a
            // time.
            if (mNativeAd != null) {
                mNativeAd.destory();
            }
            mNativeAd = nativeAd;

            UploadAdPriceUtil.uploadPrice(context, nativeAd.getAdInfo());
            // A tap on the ad's close button is forwarded to nativeListener.onCloseAd, and the
            // caller decides what happens to the view.
            mNativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                @Override
                public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo entity) {
                    Log.i("TAG", "native ad onAdImpressed:\n" + entity.toString());
                    nativeListener.onCloseAd(view, entity);

                }
            });
            // Impression, click and video events are only logged.
            mNativeAd.setNativeEventListener(new ATNativeEventListener() {
                @Override
                public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                    Log.i("TAG", "native ad onAdImpressed:\n" + atAdInfo.toString());


                }

                @Override
                public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                    Log.i("TAG", "native ad onAdClicked:\n" + atAdInfo.toString());

                }

                @Override
                public void onAdVideoStart(ATNativeAdView atNativeAdView) {
                    Log.i("TAG", "native ad onAdVideoStart");
                }

                @Override
                public void onAdVideoEnd(ATNativeAdView atNativeAdView) {
                    Log.i("TAG", "native ad onAdVideoEnd");
                }

                @Override
                public void onAdVideoProgress(ATNativeAdView atNativeAdView, int i) {
                    Log.i("TAG", "native ad onAdVideoProgress:" + i);
                }


            });
            // Express ads are first rendered into the kept view. Both express and non-express ads
            // then go through prepare, with null as the second argument.
            boolean isNativeExpress = mNativeAd.isNativeExpress();
            if (isNativeExpress) {
                mNativeAd.renderAdContainer(mATNativeAdView, null);
            }
            mNativeAd.prepare(mATNativeAdView, null);
        }
    }

    /**
     * Builds a show config that carries the given slot's scene id.
     */
    private ATShowConfig getATShowConfig(String nativeAdName) {

        ATShowConfig.Builder builder = new ATShowConfig.Builder();
        builder.scenarioId(CApplication.getInstance().getSceneId(nativeAdName));
        return builder.build();
    }

    /**
     * atNative is kept, so later loads reuse it with their own listeners. The destroyed mNativeAd
     * stays referenced until the next show replaces it.
     */
    public void destroyAd() {
        if (atNative != null) {
            atNative.setAdListener(null);
            atNative.setAdSourceStatusListener(null);
            atNative.setAdMultipleLoadedListener(null);
        }
        if (mNativeAd != null) {
            mNativeAd.destory();
        }

    }
}

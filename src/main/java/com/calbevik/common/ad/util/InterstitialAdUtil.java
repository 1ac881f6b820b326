/*
 * Loads and shows interstitial ads for a configured slot through one shared instance, rotating
 * across the slot's comma-separated placement ids. Each loadAd call does one of three things: it
 * starts a load, drops the call while a load is running, or shows a loaded ad that has not been
 * used yet. The caller's listener hears adLoaded, adLoadFail and adClose. The show callback counts
 * impressions so that each placement serves showTimes ads before position moves to the next
 * placement.
 */
package com.calbevik.common.ad.util;

import android.app.Activity;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.calbevik.common.CApplication;
import com.calbevik.common.ad.myinterface.IntersititialAdListener;

/**
 * 插屏
 */
public class InterstitialAdUtil {
    private static InterstitialAdUtil instance = null;
    private Activity context;
    private IntersititialAdListener intersititialAdListener;
    private String scenarioId;
    private ATInterstitial mInterstitialAd;
    private boolean isLoading = false;
    /**
     * isShow becomes true when an ad closes, marking it spent so the next loadAd builds a fresh
     * one. isUse is true from the show of a loaded ad until it closes or another load completes,
     * which blocks a second show of the same ad.
     */
    private boolean isShow = false;
    private boolean isUse = false;
    private int position = 0;
    /**
     * showTimes is the number of impressions per placement, and adShowTimes counts them. position
     * only grows and is wrapped by the modulo in loadAd.
     */
    private int showTimes = 1;
    private int adShowTimes = 0;
    private String placementId;
    private String[] placementIds;


    public static InterstitialAdUtil getInstance() {
        if (instance == null) {
            instance = new InterstitialAdUtil();
        }
        return instance;
    }

    /**
     * Accepts an optional minus sign, digits and an optional fraction. "3", "-1" and "2.5" match,
     * while "" and "1e3" do not.
     */
    public boolean isNumeric(String str) {
        // 正则表达式用于匹配数字
        if (str == null) {
            return false;
        }
        String regex = "-?\\d+(\\.\\d+)?";
        return str.matches(regex);
    }

    /**
     * The listener is stored before the enabled check, so even a disabled slot replaces the
     * previous caller's listener.
     */
    public void loadAd(final Activity context, String insert, IntersititialAdListener intersititialAdListener) {

        this.intersititialAdListener = intersititialAdListener;
        if (!CApplication.getInstance().isShowAd(insert)) {
            return;
        }
        // The slot's remark sets showTimes: "3" gives 3, "2.9" is truncated to 2, and a
        // non-numeric remark gives 1.
        String adReamark = CApplication.getInstance().getAdReamark(insert);
        if (isNumeric(adReamark)) {
            showTimes = (int) Double.parseDouble(adReamark);

        } else {
            showTimes = 1;
        }

        scenarioId = CApplication.getInstance().getSceneId(insert);
        this.context = context;
        String placementIdListString = CApplication.getInstance().getPlacementId(insert);
        placementIds = placementIdListString.split(",");
        // For example, ids "a,b,c" with position 4 pick "b", since 4 % 3 = 1. The placement is
        // chosen on every call, including calls that return below.
        placementId = placementIds[position % placementIds.length];
        // isLoading stays true from the start of a load until that ad loads or fails. Calls made
        // in between are dropped, so callers show the ad from adLoaded.
        if (isLoading) {
            Log.e("interstitial", "正在加载，返回");
            return;
        }
        // A ready ad that has not closed is shown once. Further calls return without loading until
        // that ad closes.
        if (!isShow && mInterstitialAd != null && mInterstitialAd.isAdReady()) {
            if (!isUse) {
                isUse = true;
                Log.e("interstitial", "调用展示");

                showAd();
            }

            return;
        }
        Log.e("interstitial", "开始加载");
        isShow = false;
        isLoading = true;
        // Each load builds a new ATInterstitial for the placement chosen above, and the listener
        // below is tied to that instance.
        mInterstitialAd = new ATInterstitial(context, placementId);
        mInterstitialAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                isLoading = false;
                isShow = false;
                isUse = false;
                InterstitialAdUtil.this.intersititialAdListener.adLoaded();

            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                isLoading = false;
                isShow = false;
                InterstitialAdUtil.this.intersititialAdListener.adLoadFail(adError);
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo entity) {

            }

            @Override
            public void onInterstitialAdShow(ATAdInfo entity) {
                isLoading = false;
                UploadAdPriceUtil.uploadPrice(context, entity);
                Log.e("interstitial", "onInterstitialAdShow");
                Log.e("interstitial", "show adShowTimes=" + adShowTimes + " showTimes=" + showTimes + " position=" + position + " placementId=" + placementId + " showId=" + entity.getPlacementId());
                // With showTimes 2 and ids "a,b", the second impression on "a" resets the counter
                // and moves position to 1, so the next load uses "b".
                adShowTimes++;
                if (adShowTimes == showTimes) {
                    adShowTimes = 0;
                    position++;

                }
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo entity) {
                // Marks the ad spent and informs the caller, then detaches every listener from
                // this instance.
                isUse = false;
                isShow = true;
                InterstitialAdUtil.this.intersititialAdListener.adClose();

                destroyAd();
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo entity) {

            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo entity) {

            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {

            }
        });

        mInterstitialAd.load();
    }

    /**
     * Shows only if the current instance is ready, using the stored Activity and scene.
     * placementId is the one chosen by the latest loadAd call.
     */
    public void showAd() {
        ATInterstitial.entryAdScenario(placementId, scenarioId);
        if (mInterstitialAd.isAdReady()) {
            mInterstitialAd.show(context, scenarioId);

        }
        Log.e("interstitial", "show");
    }

    public void destroyAd() {
        if (mInterstitialAd != null) {
            mInterstitialAd.setAdSourceStatusListener(null);
            mInterstitialAd.setAdDownloadListener(null);
            mInterstitialAd.setAdListener(null);
            mInterstitialAd.setAdMultipleLoadedListener(null);
        }
    }


}

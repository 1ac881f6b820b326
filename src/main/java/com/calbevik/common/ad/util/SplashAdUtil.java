/*
 * Prepares a splash ad for a configured slot on one shared instance and hands the display over to
 * SplashAdShowActivity. initSplashAd must run first because it resolves the placement and scene,
 * sizes the ad and attaches listeners. Until then, loadAd and showAd return without effect. showAd
 * starts the activity only when the ad is ready, and passes the extras that the activity reads.
 */
package com.calbevik.common.ad.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashExListener;
import com.calbevik.common.CApplication;
import com.calbevik.common.ad.ATAdSourceStatusListenerImpl;
import com.calbevik.common.ad.AdMultipleLoadedListener;
import com.calbevik.common.ad.AdRevenueListenerImpl;
import com.calbevik.common.ad.NativeAdCustomRender;
import com.calbevik.common.ad.activity.SplashAdShowActivity;

import java.util.HashMap;
import java.util.Map;

public class SplashAdUtil {
    public static SplashAdUtil instance = null;
    private ATSplashAd mSplashAd;
    private String placementId = "YOUR_PLACEMENT_ID";
    private String scenarioId;
    private Context context;

    public static SplashAdUtil getInstance() {
        if (instance == null) {
            instance = new SplashAdUtil();
        }
        return instance;
    }

    /**
     * For example, a portrait screen of 1080 by 2400 pixels gives 1080 by 2040, because the height
     * is cut to 85% and truncated. In landscape, the width is cut instead.
     */
    public void initSplashAd(Context context, String remark, ATSplashExListener atSplashExListener) {
        scenarioId = CApplication.getInstance().getSceneId(remark);
        this.context = context;
        placementId = CApplication.getInstance().getPlacementId(remark);


        //Screen interface display type
        int deviceWidth = 0;
        int deviceHeight = 0;
        Configuration configuration = context.getResources().getConfiguration();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            deviceWidth = (int) (dm.widthPixels * 0.85);
            deviceHeight = dm.heightPixels;
        } else {
            //竖屏
            deviceWidth = dm.widthPixels;
            deviceHeight = (int) (dm.heightPixels * 0.85);
        }

        /**
         * Splash screen interface display width and height(开屏界面显示宽高)
         */

        mSplashAd = new ATSplashAd(context, placementId, atSplashExListener, 15000);
        // The ad is built with a 15000 ms timeout, three times the timeout SplashAdShowActivity
        // uses, and the computed size is passed in as key_width and key_height.
        Map<String, Object> localParams = new HashMap<>();
        localParams.put("key_width", deviceWidth);
        localParams.put("key_height", deviceHeight);
        mSplashAd.setLocalExtra(localParams);

        mSplashAd.setAdSourceStatusListener(new ATAdSourceStatusListenerImpl());

        mSplashAd.setAdMultipleLoadedListener(new AdMultipleLoadedListener());

        mSplashAd.setAdRevenueListener(new AdRevenueListenerImpl());
    }

    public void loadAd() {
        if (mSplashAd != null) {
            // Each load attaches a new custom render built from the context given to initSplashAd.
            mSplashAd.setNativeAdCustomRender(new NativeAdCustomRender(context));

            mSplashAd.loadAd();
        }
    }

    /**
     * path, isBack and times are only passed through. The activity opens path afterwards unless
     * isBack is true, and times 1 or 2 picks its second slot.
     */
    public void showAd(String path, boolean isBack, int times) {
        if (mSplashAd == null) {
            return;
        }
        /**
         * 在开屏位置准备展示时，将scene id传入对应的entryAdScenario方法中
         * */
        ATSplashAd.entryAdScenario(placementId, scenarioId);

        // When the ad is not ready, no activity starts and the caller is not told.
        if (mSplashAd.isAdReady()) {

            Intent intent = new Intent(context, SplashAdShowActivity.class);

            // These keys must match the ones read in SplashAdShowActivity.setData.
            intent.putExtra("placementId", placementId);

            intent.putExtra("scenarioId", scenarioId);
            intent.putExtra("path", path);
            intent.putExtra("times", times);
            intent.putExtra("isBack", isBack);
            context.startActivity(intent);
        }
    }

    /**
     * Detaches the listeners but keeps mSplashAd, so later loadAd and showAd calls still act on
     * it.
     */
    public void destroyAd() {
        if (mSplashAd != null) {

            mSplashAd.setAdListener(null);
            mSplashAd.setAdDownloadListener(null);
            mSplashAd.setAdSourceStatusListener(null);

            mSplashAd.setAdMultipleLoadedListener(null);


        }
    }


}

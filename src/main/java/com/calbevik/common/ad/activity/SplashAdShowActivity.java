/*
 * Shows a full-screen splash ad inside a container, may chain a second splash ad after the first
 * is dismissed, and then opens the activity path it was given or just finishes. The intent
 * supplies the placement, scene, times, path and isBack values. setData shows an already cached ad
 * or starts a load, and onAdLoaded shows the ad only while the activity is in the foreground,
 * leaving the rest to onResume. Each exit goes through jumpToMainActivity, which works with
 * onResume and onPause through needJump so that a jump requested while paused waits for the next
 * resume.
 */
package com.calbevik.common.ad.activity;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdRevenueListener;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.ATShowConfig;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashExListener;
import com.calbevik.common.CApplication;
import com.calbevik.common.R;
import com.calbevik.common.ad.NativeAdCustomRender;
import com.calbevik.common.ad.util.UploadAdPriceUtil;
import com.calbevik.common.ad.zoomout.SplashEyeAdHolder;
import com.calbevik.common.ad.zoomout.SplashZoomOutManager;
import com.calbevik.common.base.BaseActivity;

/**
 * 开屏
 */

public class SplashAdShowActivity extends BaseActivity implements ATSplashExListener {

    private static final String TAG = SplashAdShowActivity.class.getSimpleName();

    FrameLayout container;
    ATSplashAd splashAd;

    /**
     * inForeBackground is true between onResume and onPause. needJump is the gate that
     * jumpToMainActivity reads, and hasHandleJump lets navigation run once. needShowSplashAd marks
     * an ad that finished loading while the activity was paused.
     */
    boolean inForeBackground, needJump, hasHandleJump = false, needShowSplashAd;
    private String placementId;
    private String scenarioId;
    private int times;
    private String activityPath;
    /**
     * Set when the first ad is dismissed. After that, onAdLoaded uses the second slot's scene, and
     * the next dismissal leaves the activity.
     */
    private boolean isSecond;
    /**
     * When true, the activity only finishes and does not start activityPath.
     */
    private boolean isBack;


    @Override
    protected int setLayout() {
        return R.layout.activity_splash_ad_show;
    }


    @Override
    protected void setClick() {


    }

    @Override
    protected void setView() {

    }

    /**
     * Reads the extras written by SplashAdUtil.showAd, so these key names must match those. times
     * falls back to 1 when the extra is absent.
     */
    @Override
    protected void setData() {

        placementId = getIntent().getStringExtra("placementId");

        scenarioId = getIntent().getStringExtra("scenarioId");

        times = getIntent().getIntExtra("times", 1);

        activityPath = getIntent().getStringExtra("path");
        isBack = getIntent().getBooleanExtra("isBack", false);

        container = findViewById(R.id.splash_ad_container);
        // Passing this as the listener routes load, show and dismiss callbacks back into this
        // activity. 5000 is the load timeout in milliseconds.
        splashAd = new ATSplashAd(this, placementId, this, 5000);
        ATSplashAd.entryAdScenario(placementId, scenarioId);

        splashAd.setAdRevenueListener(new ATAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(ATAdInfo atAdInfo) {
                Log.i(TAG, "onAdRevenuePaid() >>> " + atAdInfo.toString());
            }


        });
        splashAd.setNativeAdCustomRender(new NativeAdCustomRender(this));
/**
 * 聚合广告多个流量主监听
 * 可以获得聚合内每个广告源开始尝试加载、加载成功、加载失败、竞价开始、竞价结束的回调。
 */
        splashAd.setAdSourceStatusListener(new ATAdSourceStatusListener() {
            @Override
            public void onAdSourceBiddingAttempt(ATAdInfo atAdInfo) {
                Log.i(TAG, "onAdSourceBiddingAttempt: " + atAdInfo.toString());
            }

            @Override
            public void onAdSourceBiddingFilled(ATAdInfo atAdInfo) {
                Log.i(TAG, "onAdSourceBiddingFilled: " + atAdInfo.toString());
            }

            @Override
            public void onAdSourceBiddingFail(ATAdInfo atAdInfo, AdError adError) {
                Log.i(TAG, "onAdSourceBiddingFail Info: " + atAdInfo.toString());
                Log.i(TAG, "onAdSourceBiddingFail error: " + adError.getFullErrorInfo());
            }

            @Override
            public void onAdSourceAttempt(ATAdInfo atAdInfo) {
                Log.i(TAG, "onAdSourceAttempt: " + atAdInfo.toString());
            }

            @Override
            public void onAdSourceLoadFilled(ATAdInfo atAdInfo) {
                Log.i(TAG, "onAdSourceLoadFilled: " + atAdInfo.toString());
            }

            @Override
            public void onAdSourceLoadFail(ATAdInfo atAdInfo, AdError adError) {
                Log.i(TAG, "onAdSourceLoadFail Info: " + atAdInfo.toString());
                Log.i(TAG, "onAdSourceLoadFail error: " + adError.getFullErrorInfo());
            }
        });
        // A cached ad for this placement is shown at once. Otherwise loadAd starts a request, and
        // onAdLoaded or onNoAdError continues the flow.
        if (splashAd.isAdReady()) {

            Log.i(TAG, "SplashAd is ready to show.");

            /**
             * 在开屏位置调用展示时，将scene id传入对应的show方法。
             * */
            splashAd.show(SplashAdShowActivity.this, container, scenarioId);

        } else {
            Log.i(TAG, "SplashAd isn't ready to show, start to request.");

            splashAd.loadAd();

        }


    }






    @Override
    public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean isSuccess) {
        Log.i(TAG, "onDeeplinkCallback:" + atAdInfo.toString() + "--status:" + isSuccess);
    }

    @Override
    public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {

    }


    /**
     * Serves both the first and the second ad, because onAdDismiss makes this activity the
     * listener of the new ATSplashAd too.
     */
    @Override
    public void onAdLoaded(boolean isTimeout) {
        Log.i(TAG, "onAdLoaded---------isTimeout:" + isTimeout);

        // While paused, the show is postponed to onResume through needShowSplashAd.
        if (!inForeBackground) {
            needShowSplashAd = true;
            return;
        }

        // A successful load that leaves no ready ad is treated like a failure and ends in
        // navigation.
        if (!splashAd.isAdReady()) {
            Log.e(TAG, "onAdLoaded: no cache");
            jumpToMainActivity();
            return;
        }

        // The first ad keeps the intent's scene. For the second, times chooses it: 1 uses
        // "冷启动开屏2", and any other value uses "热启动开屏2".
        if (!isSecond) {
            splashAd.show(SplashAdShowActivity.this, container, scenarioId);
        } else if (times == 1) {
            splashAd.show(SplashAdShowActivity.this, container, CApplication.getInstance().getSceneId("冷启动开屏2"));
        } else {
            splashAd.show(SplashAdShowActivity.this, container, CApplication.getInstance().getSceneId("热启动开屏2"));

        }

    }

    /**
     * Only logs and shows a toast; it does not navigate by itself.
     */
    @Override
    public void onAdLoadTimeout() {
        Log.i(TAG, "onAdLoadTimeout---------");
        Toast.makeText(getApplicationContext(), "onAdLoadTimeout", Toast.LENGTH_SHORT).show();
    }

    /**
     * When no ad fills, whether first or second, the activity leaves at once.
     */
    @Override
    public void onNoAdError(AdError adError) {
        Log.i(TAG, "onNoAdError---------:" + adError.getFullErrorInfo());

        jumpToMainActivity();

    }

    @Override
    public void onAdShow(ATAdInfo atAdInfo) {
        Log.i(TAG, "onAdShow:\n" + atAdInfo.toString());
        UploadAdPriceUtil.uploadPrice(mContext, atAdInfo);

    }

    @Override
    public void onAdClick(ATAdInfo atAdInfo) {
        Log.i(TAG, "onAdClick:\n" + atAdInfo.toString());
    }

    @Override
    public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo splashAdExtraInfo) {
        Log.i(TAG, "onAdDismiss type:" + splashAdExtraInfo.getDismissType() + "\n" + atAdInfo.toString());

        // Stores this dismissal's eye ad, which may be null, for jumpToMainActivity. A second
        // dismissal overwrites the first one's value.
        SplashEyeAdHolder.splashEyeAd = splashAdExtraInfo.getAtSplashEyeAd();

        if (isSecond) {
            jumpToMainActivity();
        } else {
            isSecond = true;


            // times picks the second slot to check: 1 uses "冷启动开屏2" and 2 uses "热启动开屏2". A
            // disabled slot leaves right away. Otherwise a new ATSplashAd, with its placement
            // taken from the application config rather than the intent, replaces splashAd and
            // reports back to this activity.
            if (times == 1) {
                if (CApplication.getInstance().isShowAd("冷启动开屏2")) {

                    splashAd = new ATSplashAd(this, CApplication.getInstance().getPlacementId("冷启动开屏2"), this, 5000);
                    ATSplashAd.entryAdScenario(CApplication.getInstance().getPlacementId("冷启动开屏2"), CApplication.getInstance().getSceneId("冷启动开屏2"));

                    splashAd.setNativeAdCustomRender(new NativeAdCustomRender(mContext));
                    splashAd.loadAd();


                } else {
                    jumpToMainActivity();

                }


            }
            if (times == 2) {
                if (CApplication.getInstance().isShowAd("热启动开屏2")) {

                    splashAd = new ATSplashAd(this, CApplication.getInstance().getPlacementId("热启动开屏2"), this, 5000);
                    ATSplashAd.entryAdScenario(CApplication.getInstance().getPlacementId("热启动开屏2"), CApplication.getInstance().getSceneId("热启动开屏2"));

                    splashAd.setNativeAdCustomRender(new NativeAdCustomRender(mContext));
                    splashAd.loadAd();


                } else {
                    jumpToMainActivity();

                }
            }


        }

    }

    /**
     * A call made while needJump is false only records the request. For example, the user taps the
     * ad, onPause clears needJump, and then the dismissal calls this method, which sets needJump
     * and returns. The next onResume sees needJump is true and navigates.
     */
    public void jumpToMainActivity() {
        if (!needJump) {
            needJump = true;
            return;
        }
        if (hasHandleJump) return;
        hasHandleJump = true;
        // When an eye ad exists, the container's first child and the window's decor view go to
        // SplashZoomOutManager, and the transition animation is turned off.
        if (SplashEyeAdHolder.splashEyeAd != null) {
            try {
                // Any Throwable is logged and swallowed, so navigation and finish still happen.
                SplashZoomOutManager.getInstance(getApplicationContext()).setSplashInfo(container.getChildAt(0), getWindow().getDecorView());
            } catch (Throwable error) {
                Log.e(TAG, "jumpToMainActivity: ------------------------------------------ error");
                error.printStackTrace();
            }
            overridePendingTransition(0, 0);
        }

        if (!isBack) {
            toCalss(activityPath);
        }
        finish();
    }


    /**
     * Runs any jump that was deferred during the pause first. It then arms needJump so that later
     * jumps made in the foreground proceed at once.
     */
    @Override
    public void onResume() {
        super.onResume();
        inForeBackground = true;
        if (needJump) {
            jumpToMainActivity();
        }
        needJump = true;

        if (needShowSplashAd) {
            // Cleared before use, so a later resume cannot show the same ad again.
            needShowSplashAd = false;
            // If the cached ad expired while in the background, the flow goes on to navigation.
            // This show passes no scenario.
            if (splashAd.isAdReady()) {
                splashAd.show(this, container);
            } else {
                jumpToMainActivity();
            }
        }
    }

    /**
     * From here until the next resume, a jumpToMainActivity call only sets needJump.
     */
    @Override
    protected void onPause() {
        super.onPause();
        inForeBackground = false;
        needJump = false;
    }

    /**
     * After onAdDismiss has replaced splashAd, only the second ad's listeners are cleared here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (container != null) {
            container.removeAllViews();
        }

        if (splashAd != null) {
            splashAd.setAdListener(null);
            splashAd.setAdDownloadListener(null);
            splashAd.setAdSourceStatusListener(null);

        }
    }

    private ATShowConfig getATShowConfig() {
        ATShowConfig.Builder builder = new ATShowConfig.Builder();
        builder.scenarioId(scenarioId);
        return builder.build();
    }
    /**
     * Back presses are ignored; only the ad callbacks end the activity.
     */
    @Override
    public void onBackPressed() {

    }
    @Override
    protected String getPlacementName() {
        return "";
    }
}

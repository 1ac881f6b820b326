/*
 * Exercises the app's ad flows under Robolectric. The server's ad list decides which placements
 * are on, the com.anythink SDK classes fill and show them, and each test checks what a user would
 * see and the prices the app reports back to the server. Labels are found by their visible text in
 * the view tree. Screen changes are followed by taking the next started intent from the
 * application shadow and building that activity by hand. setAds skips the server: it installs an
 * ad list directly and initialises the SDK again.
 */
package com.calbevik.common.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestSupport.waitUntil;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInAds;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.calbevik.common.CApplication;
import com.calbevik.common.R;
import com.calbevik.common.ad.activity.SplashAdShowActivity;
import com.calbevik.common.ad.model.AdData;
import com.calbevik.common.ad.myinterface.IntersititialAdListener;
import com.calbevik.common.ad.util.InterstitialAdUtil;
import com.calbevik.common.ad.util.NativeAdUtil;
import com.calbevik.common.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.normeren.daguang.activity.FeedbackActivity;
import com.normeren.daguang.activity.MainActivity;
import com.normeren.daguang.activity.SetActivity;
import com.normeren.daguang.activity.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import testsupport.ApiServerTest;

/** Ads on the SDK stand-in, switched on by the API stand-in's ad list, as a user meets them. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest extends ApiServerTest {

    @Before
    public void setUp() {
        SPUtils.setParam("isFirst", true); // the privacy policy was agreed on an earlier start
    }

    /** Builds the next screen the app opened, which must be of class cls. */
    private static <T extends Activity> ActivityController<T> follow(Class<T> cls) {
        // A one-element array lets the polling lambda store the intent it finds, because a lambda
        // cannot assign a local.
        Intent[] next = new Intent[1];
        // The application-wide queue also catches screens started by the splash or by lifecycle
        // callbacks, and each poll removes one queued intent.
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 20000);
        // Fails if the next queued start is a different screen, so the tests also pin the order of
        // navigation.
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(cls, next[0]).setup();
    }

    /**
     * Follows the welcome screen's jump to MainActivity, requires the welcome screen to have
     * finished itself, and drives it to destroyed.
     */
    private static ActivityController<MainActivity> launchToMain(ActivityController<WelcomeActivity> welcome) {
        ActivityController<MainActivity> main = follow(MainActivity.class);
        assertTrue(welcome.get().isFinishing());
        welcome.pause().stop().destroy();
        return main;
    }

    /**
     * Depth-first search for the first visible TextView whose text starts with the prefix. A
     * hidden view hides its whole subtree, and null means no match.
     */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Reads the reported prices in order, requires each one to be positive and returns their
     * placement ids; duplicates are kept, so repeated shows appear twice.
     */
    private List<String> uploadedPlacements() {
        List<String> placements = new ArrayList<>();
        for (JsonObject price : server.adPrices()) {
            assertTrue(price.get("price").getAsDouble() > 0);
            placements.add(price.get("placementId").getAsString());
        }
        return placements;
    }

    @Test
    public void coldStartShowsBothSplashesThenMain() {
        // The SDK entry must be on as well as each placement; the no-SDK test shows launch
        // skipping ads without it.
        server.setAdOn("SDK", true);
        server.setAdOn("冷启动开屏1", true);
        server.setAdOn("冷启动开屏2", true);
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        ActivityController<SplashAdShowActivity> splash = follow(SplashAdShowActivity.class);
        assertTrue(welcome.get().isFinishing());
        welcome.pause().stop().destroy();
        ViewGroup container = splash.get().findViewById(R.id.splash_ad_container);
        // The first splash is on screen at once. The wait then sees the second placement in the
        // same container, so both cold-start splashes run in sequence.
        assertTrue(find(container, "广告") != null);
        waitUntil(() -> find(container, "开屏广告 splash_cold_2") != null, 20000);

        follow(MainActivity.class);
        assertTrue(splash.get().isFinishing());
        // Prices are reported asynchronously, so the test waits for two before reading them, in
        // show order.
        waitUntil(() -> server.adPrices().size() == 2, 20000);
        assertEquals(List.of("splash_cold_1", "splash_cold_2"), uploadedPlacements());
    }

    /** The splash's ad loads while the screen is away and is gone on return: it still moves on. */
    @Test
    public void splashWhoseAdExpiredAwayStillGoesOn() {
        // Only the SDK is turned on; the splash takes its placement and its next screen from the
        // intent extras.
        setAds("{name:'SDK',status:1,appStatus:1}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashAdShowActivity.class)
                .putExtra("placementId", "splash_cold_1").putExtra("path", MainActivity.class.getName());
        ActivityController<SplashAdShowActivity> splash = Robolectric.buildActivity(SplashAdShowActivity.class, intent).setup();
        // Pausing first means the ad finishes loading while the screen is not resumed.
        splash.pause();
        waitUntil(() -> StandInAds.isReady("splash_cold_1"), 20000);
        // Taking the ready ad with a null argument empties the slot, so on resume the splash has
        // nothing to show and must still go to the path extra.
        StandInAds.take("splash_cold_1", null); // expired
        splash.resume();
        follow(MainActivity.class);
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void withoutTheSdkTheSplashFailsAndLaunchGoesToMain() {
        // Only the placement is on, so the splash fails and launch must reach MainActivity with no
        // price reported.
        server.setAdOn("冷启动开屏1", true);
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        launchToMain(welcome);
        assertEquals(List.of(), uploadedPlacements());
    }

    @Test
    public void comingBackFromTheBackgroundShowsTheHotSplashOverTheScreen() {
        server.setAdOn("SDK", true);
        server.setAdOn("热启动开屏1", true);
        ActivityController<MainActivity> main = launchToMain(Robolectric.buildActivity(WelcomeActivity.class).setup());
        // Stopping the only started screen sends the app to the background, and restarting it
        // brings the app back, which triggers the hot splash.
        main.pause().stop(); // home key
        main.restart().start().resume();

        ActivityController<SplashAdShowActivity> splash = follow(SplashAdShowActivity.class);
        // isBack marks a return from the background; below, the splash closes itself without
        // opening another screen.
        assertTrue(splash.get().getIntent().getBooleanExtra("isBack", false));
        // MainActivity pauses and stops because the splash now covers it.
        main.pause().stop();
        assertTrue(find(splash.get().findViewById(R.id.splash_ad_container), "广告") != null);
        waitUntil(() -> splash.get().isFinishing(), 20000);
        // Nothing else is started, so the user is left on the still-live MainActivity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(main.get().isFinishing());
        waitUntil(() -> server.adPrices().size() == 1, 20000);
        assertEquals(List.of("splash_hot_1"), uploadedPlacements());
    }

    /** Each screen shows an interstitial; remark "2" gives each placement two shows in turn. */
    @Test
    public void screensShowInterstitialsRotatingPlacements() {
        server.setAdOn("SDK", true);
        server.setAdOn("插屏", true);
        ActivityController<? extends Activity> screen = launchToMain(Robolectric.buildActivity(WelcomeActivity.class).setup());
        // Walks main, then settings, then feedback. Each must show an interstitial with a close
        // control, and closing it removes it before the next screen is built.
        for (Class<? extends Activity> next : List.of(SetActivity.class, FeedbackActivity.class)) {
            View decor = screen.get().getWindow().getDecorView();
            waitUntil(() -> find(decor, "关闭") != null, 20000);
            assertTrue(find(decor, "广告") != null);
            find(decor, "关闭").performClick();
            assertNull(find(decor, "关闭"));
            // Later screens are built directly rather than reached by navigation from the previous
            // one.
            screen = Robolectric.buildActivity(next).setup();
        }
        View decor = screen.get().getWindow().getDecorView();
        waitUntil(() -> find(decor, "关闭") != null, 20000);
        waitUntil(() -> server.adPrices().size() == 3, 20000);
        // The rotation gives the first two shows to interstitial_1 and the third to
        // interstitial_2.
        assertEquals(List.of("interstitial_1", "interstitial_1", "interstitial_2"), uploadedPlacements());
    }

    /**
     * Brackets turn the comma-separated objects into a JSON array; Gson's fromJson reads
     * leniently, so unquoted keys and single-quoted strings parse. The list replaces the app's ad
     * data, and the SDK is initialised again so the list takes effect without the server.
     */
    private static void setAds(String json) {
        List<AdData> ads = new Gson().fromJson("[" + json + "]", new TypeToken<List<AdData>>() {
        }.getType());
        CApplication.getInstance().setAdDataList(ads);
        CApplication.getInstance().initAdSDK();
    }

    /** An interstitial that loaded but was not shown is shown by the next load. */
    @Test
    public void aLoadedInterstitialNotShownIsShownByTheNextLoad() {
        setAds("{name:'SDK',status:1,appStatus:1},{name:'插屏',status:1,appStatus:1,adNo:'interstitial_9'}");
        // A plain Activity is enough, because the ad utilities are driven directly.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Array so the anonymous listener can set a flag the test polls.
        boolean[] loaded = {false};
        IntersititialAdListener listener = new IntersititialAdListener() {
            @Override
            public void adLoaded() {
                loaded[0] = true;
            }

            @Override
            public void adClose() {
            }

            @Override
            public void adLoadFail(AdError adError) {
                // A failed load ends the test at once with the SDK's error text.
                fail(adError.getFullErrorInfo());
            }
        };
        InterstitialAdUtil.getInstance().loadAd(activity, "插屏", listener);
        waitUntil(() -> loaded[0], 20000);
        // The second load of the same scene finds the ad still held from the first and shows it;
        // the wait for the close control checks this.
        InterstitialAdUtil.getInstance().loadAd(activity, "插屏", listener);
        waitUntil(() -> find(activity.getWindow().getDecorView(), "关闭") != null, 20000);
    }

    @Test
    public void nativeAdIsShownAndClosed() {
        setAds("{name:'SDK',status:1,appStatus:1},{name:'信息流',status:1,appStatus:1,adNo:'native_1',sceneNo:'scene_native'}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The ad renders into this view, which becomes the activity content so it has a window.
        ATNativeAdView adView = new ATNativeAdView(activity);
        activity.setContentView(adView);
        List<ATAdInfo> closed = new ArrayList<>();
        NativeAdUtil.getInstance().loadNativeAd(activity, "信息流", 600, 200, adView, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                // The ad is shown only after it loads, and the close callback records its info so
                // the placement can be checked.
                NativeAdUtil.getInstance().showNativeAd("信息流", (view, info) -> closed.add(info));
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                fail(adError.getFullErrorInfo());
            }
        });
        waitUntil(() -> find(adView, "关闭") != null, 20000);
        assertTrue(find(adView, "广告") != null);
        find(adView, "关闭").performClick();
        // Clicking close must call the callback synchronously, or get(0) would throw.
        assertEquals("native_1", closed.get(0).getPlacementId());
        waitUntil(() -> server.adPrices().size() == 1, 20000);
        assertEquals(List.of("native_1"), uploadedPlacements());

        NativeAdUtil.getInstance().destroyAd(); // the screen goes; the next one loads with its own listener
        boolean[] loaded = {false};
        // A second load with a new listener must still report loaded after destroyAd, so loading
        // works again once the old ad is released.
        NativeAdUtil.getInstance().loadNativeAd(activity, "信息流", 600, 200, adView, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                loaded[0] = true;
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                fail(adError.getFullErrorInfo());
            }
        });
        waitUntil(() -> loaded[0], 20000);
    }
}

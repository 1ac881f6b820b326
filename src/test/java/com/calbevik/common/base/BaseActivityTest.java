/*
 * Tests the app-level foreground tracking behind the hot-start splash, using WebActivity as an
 * ordinary screen and no API server. One test installs an ad list directly, sends the only screen
 * to the background and back, and checks that exactly one splash start is requested with the
 * return flag and a times extra. The other registers an AppFrontBackHelper and counts its front
 * and back callbacks across two screens.
 */
package com.calbevik.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.calbevik.common.CApplication;
import com.calbevik.common.activity.WebActivity;
import com.calbevik.common.ad.activity.SplashAdShowActivity;
import com.calbevik.common.ad.model.AdData;
import com.calbevik.common.util.AppFrontBackHelper;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Opens a WebActivity with title and URL extras; the page is not checked, the screen only
     * supplies lifecycle events.
     */
    private ActivityController<WebActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("title", "隐私政策").putExtra("url", "http://policy-01.example/prod-api/privacy/index/0110");
        return Robolectric.buildActivity(WebActivity.class, intent).setup();
    }

    @Test
    public void comingBackFromBackgroundShowsHotStartSplashOnce() {
        CApplication app = CApplication.getInstance();
        app.setAdDataList(Arrays.asList(new Gson().fromJson("[{name:'SDK',status:1,appStatus:1},"
                + "{name:'热启动开屏1',status:1,appStatus:1,adNo:'splash_hot_1',sceneNo:'scene_hot_1'}]", AdData[].class)));
        app.initAdSDK();
        ActivityController<WebActivity> screen = open();

        // When the only screen stops, isForeground reads true, and when it returns the flag reads
        // false; these assertions pin that exact behaviour.
        screen.pause().stop();
        assertTrue(app.isForeground());
        screen.restart().start().resume();
        assertFalse(app.isForeground());

        // The splash is not started at the moment of resume, so the main looper is advanced one
        // second before looking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent splash = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(SplashAdShowActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(splash.getBooleanExtra("isBack", false));
        assertEquals(2, splash.getIntExtra("times", 0));

        // A pause and resume without a stop is not a return from the background, so no second
        // splash may be requested.
        screen.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }

    @Test
    public void appGoesBackOnlyWhenItsLastScreenStops() {
        int[] fronts = {0};
        int[] backs = {0};
        // This helper registers its own lifecycle callbacks on the application, apart from the
        // app's own tracking.
        new AppFrontBackHelper().register(CApplication.getInstance(), new AppFrontBackHelper.OnAppStatusListener() {
            @Override
            public void onFront() {
                fronts[0]++;
            }

            @Override
            public void onBack() {
                backs[0]++;
            }
        });
        ActivityController<WebActivity> first = open();
        ActivityController<WebActivity> second = open();
        // Two screens starting give one front event, because only the first start brings the app
        // from background to foreground.
        assertEquals(1, fronts[0]);

        first.pause().stop();
        // One stopped screen while another is still started keeps the app in front.
        assertEquals(0, backs[0]);
        second.pause().stop();
        assertEquals(1, backs[0]);

        // Restarting a screen after the whole app went back counts as a new front event.
        second.restart().start();
        assertEquals(2, fronts[0]);
    }
}

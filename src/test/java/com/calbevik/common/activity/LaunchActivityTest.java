/*
 * Robolectric tests of the first-start consent dialog on WelcomeActivity. consentOnFirstStart
 * checks the dialog each test starts from; agreeing runs the start-up requests against a local
 * stub and reaches MainActivity, disagreeing closes the app, and the second link opens
 * WebActivity. The api.host property sends HttpBuiler's requests to the stub, and stored settings
 * such as isFirst decide whether a later start shows the dialog.
 */
package com.calbevik.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.calbevik.common.R;
import com.calbevik.common.util.SPUtils;
import com.calbevik.common.view.dialog.PrivacyPolicyDialog;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.normeren.daguang.activity.MainActivity;
import com.normeren.daguang.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import apistub.ApiServer;
import testsupport.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    /**
     * Must run right after a WelcomeActivity setup; it fails unless the latest dialog is a showing
     * PrivacyPolicyDialog.
     */
    private Dialog consentOnFirstStart() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyPolicyDialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void agreeingReachesMainAndASecondStartSkipsConsent() {
        ApiServer server = ApiServer.start(0);
        // HttpBuiler reads this property at build time, so every request in this test goes to the
        // stub.
        System.setProperty("api.host", server.url());
        try {
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            consentOnFirstStart().findViewById(R.id.btn_submit).performClick();
            // Agreeing stores isFirst as true; the false default makes a missing value fail this
            // check.
            assertEquals(true, SPUtils.getParam("isFirst", false));

            // promote list, activation and ad list are asked for in turn, then MainActivity opens.
            TestSupport.waitUntil(welcome::isFinishing, 30000);
            NumberProgressBar bar = welcome.findViewById(com.normeren.daguang.R.id.npb_welcome);
            assertTrue("the bar moved on while loading", bar.getProgress() > 0);
            Intent next = shadowOf(welcome).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            // Exactly one activation request reached the stub during the first start.
            assertEquals(1, server.activations().size());
            // Starts MainActivity with the very intent Welcome sent, checking it sets up from that
            // intent.
            Robolectric.buildActivity(MainActivity.class, next).setup();

            // Clears recorded dialogs so the check below sees only dialogs from the second start.
            ShadowDialog.reset();
            WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            // With isFirst stored, the second start shows no dialog and the screen stays open.
            assertNull(ShadowDialog.getLatestDialog());
            assertFalse(again.isFinishing());
        } finally {
            // Stops the stub and clears the property even on failure, so other tests use the
            // normal hosts.
            server.stop();
            System.clearProperty("api.host");
        }
    }

    @Test
    public void disagreeClosesTheApp() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog dialog = consentOnFirstStart();
        // A full back press, down then up; the dialog must stay open.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue("the back key leaves the choice open", dialog.isShowing());

        dialog.findViewById(R.id.tv_disagree).performClick();

        assertFalse(dialog.isShowing());
        assertTrue(welcome.isFinishing());
        // Disagreeing leaves isFirst unset, so the default false comes back.
        assertEquals(false, SPUtils.getParam("isFirst", false));
    }

    @Test
    public void linkOpensWebPageWithTitleAndUrl() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TextView message = consentOnFirstStart().findViewById(R.id.tv_message);
        Spanned text = (Spanned) message.getText();
        // Index 1 is the message's second clickable span, which this test expects to open the
        // privacy-policy page.
        text.getSpans(0, text.length(), ClickableSpan.class)[1].onClick(message);

        Intent intent = shadowOf(welcome).getNextStartedActivity();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();

        // The title and URL come from the intent the span started.
        assertEquals("《隐私政策》", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("http://terms-a.example/prod-api/privacy/index/0110",
                shadowOf((WebView) web.findViewById(R.id.webview1)).getLastLoadedUrl());
    }
}

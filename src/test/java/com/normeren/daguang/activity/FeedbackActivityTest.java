/*
 * Fills FeedbackActivity's fields and taps submit; ApiServerTest starts an in-process API server
 * for each test and points api.host at it. Empty content is refused with a toast and nothing is
 * sent, so the screen stays open until the back word is tapped. A full form reaches the server
 * with the typed fields plus app details, then closes the screen. Content made only of spaces ends
 * in a different refusal toast, with the text kept and nothing recorded by the server. Cases that
 * involve the server poll with waitUntil, because its answers arrive on other threads.
 */
package com.normeren.daguang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.normeren.daguang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.ApiServerTest;
import testsupport.TestSupport;

/** Sending feedback against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest extends ApiServerTest {
    private FeedbackActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void emptyContentIsNotSentAndBackCloses() {
        // A title alone does not count as content.
        type(R.id.edt_feedback_title, "标题");
        activity.findViewById(R.id.tv_submit_feedback).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Back is found by its visible text and tapped through touch dispatch.
        TestSupport.tapWord(activity.getWindow().getDecorView(), "返回");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void feedbackReachesTheApiAndClosesTheScreen() {
        type(R.id.edt_feedback_title, "灯光");
        type(R.id.edt_feedback_content, "希望能调色温");
        type(R.id.edt_feedback_constract, "13800000000");
        activity.findViewById(R.id.tv_submit_feedback).performClick();
        // Polls for up to 15 s for the success toast, since the request runs off the main thread.
        TestSupport.waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()), 15000);
        assertTrue(activity.isFinishing());
        JsonObject sent = server.feedbacks().get(0);
        assertEquals("灯光", sent.get("title").getAsString());
        assertEquals("希望能调色温", sent.get("feedback").getAsString());
        assertEquals("13800000000", sent.get("phone").getAsString());
        // appName, packageName and channel are added by the app, not typed by the user.
        assertEquals(activity.getString(R.string.my_app_name), sent.get("appName").getAsString());
        assertEquals("com.shenkebuguang", sent.get("packageName").getAsString());
        assertEquals("baidu", sent.get("channel").getAsString());
    }

    @Test
    public void refusedFeedbackShowsWhyAndKeepsTheText() {
        type(R.id.edt_feedback_content, "   ");
        activity.findViewById(R.id.tv_submit_feedback).performClick();
        TestSupport.waitUntil(() -> "反馈内容不能为空".equals(ShadowToast.getTextOfLatestToast()), 15000);
        assertFalse(activity.isFinishing());
        // The field still holds the exact spaces the user typed.
        assertEquals("   ", ((EditText) activity.findViewById(R.id.edt_feedback_content)).getText().toString());
        assertTrue(server.feedbacks().isEmpty());
    }
}

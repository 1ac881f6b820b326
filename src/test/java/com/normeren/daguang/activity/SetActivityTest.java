/*
 * Exercises SetActivity's rows against the in-process API server. Before each test, a user is
 * registered on the server and its token and nickname are stored through SPUtils; each test then
 * shapes the server as it needs and opens the screen. The tests cover the navigation rows and
 * their extras, logging out and signing back in as a tourist, deleting a VIP account, an expired
 * VIP, and the update check with and without a newer version. The helpers either tap a row,
 * confirm the question dialog and wait for the toast, or take the next started activity and check
 * its class.
 */
package com.normeren.daguang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbevik.common.activity.VipActivity;
import com.calbevik.common.activity.WebActivity;
import com.calbevik.common.util.SPUtils;
import com.normeren.daguang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.ApiServerTest;
import testsupport.TestSupport;

/** The settings screen's account jobs against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SetActivityTest extends ApiServerTest {
    private String token;
    private SetActivity activity;

    @Before
    public void setUp() {
        // addUser returns the token that the server will accept for this user, and the screen
        // finds it in SPUtils as the signed-in session.
        token = server.addUser("小明");
        SPUtils.setParam("token", token);
        SPUtils.setParam("nickname", "小明");
    }

    /**
     * Kept out of setUp so that tests can set VIP or version state on the server before the screen
     * is built.
     */
    private void open() {
        activity = Robolectric.buildActivity(SetActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the row, then 确定 in the question dialog, and waits for the toast. */
    private void confirm(int row, String toast) {
        activity.findViewById(row).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_enter).performClick();
        // Waits up to 5 s for the exact toast text, because the server's answer is handled off the
        // main thread.
        TestSupport.waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so successive taps each see only their
     * own.
     */
    private Intent tap(int row, Class<?> screen) {
        activity.findViewById(row).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void rowsOpenTheirScreens() {
        open();
        Intent terms = tap(R.id.ll_set_1, WebActivity.class);
        assertEquals("用户协议", terms.getStringExtra("title"));
        // The two web rows carry different titles and URLs in their extras.
        assertEquals("http://policy-02.example/prod-api/privacy/index/0111", terms.getStringExtra("url"));
        Intent privacy = tap(R.id.ll_set_3, WebActivity.class);
        assertEquals("隐私政策", privacy.getStringExtra("title"));
        assertEquals("http://policy-01.example/prod-api/privacy/index/0110", privacy.getStringExtra("url"));
        tap(R.id.ll_set_2, FeedbackActivity.class);
        tap(R.id.ll_set_4, AboutActivity.class);
    }

    @Test
    public void logOutEndsTheSessionAndClearsTheScreen() {
        open();
        assertEquals("小明", text(R.id.tv_user_nickname));
        confirm(R.id.ll_user_loginout, "退出成功");
        // Logging out must end the token on the server as well as on the screen.
        assertFalse(server.isSignedIn(token));
        assertEquals("未登录", text(R.id.tv_user_nickname));
        assertEquals("", SPUtils.getParam("token", ""));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_user_loginout).getVisibility());

        activity.findViewById(R.id.ll_to_login).performClick(); // signing in again brings both rows back
        Dialog login = ShadowDialog.getLatestDialog();
        // img_privacy is tapped before tourist login in the login dialog.
        login.findViewById(R.id.img_privacy).performClick();
        login.findViewById(R.id.tv_tourist_login).performClick();
        TestSupport.waitUntil(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()), 15000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_user_loginout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_user_delete_user).getVisibility());
    }

    @Test
    public void deletingAVipAccountRemovesTheUserAndBringsBackTheVipEntry() {
        server.makeVip(token, "2027-12-31");
        open();
        // The expiry date appears once the screen's account request has been answered.
        TestSupport.waitUntil(() -> text(R.id.tv_vip_date).equals("2027-12-31到期"), 5000);
        assertEquals("立即续费", text(R.id.tv_vip));
        assertNull("the badge's word goes with it", TestSupport.word(activity.getWindow().getDecorView(), "VIP"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Child count before deletion, so the VIP entry added afterwards can be found at index
        // views.
        int views = content.getChildCount();

        confirm(R.id.ll_user_delete_user, "注销成功");
        // The only user registered in setUp is gone from the server.
        assertEquals(0, server.userCount());
        assertEquals("未登录", text(R.id.tv_user_nickname));
        assertEquals("the VIP entry is back", views + 1, content.getChildCount());
        assertEquals("VIP", ((TextView) content.getChildAt(views)).getText().toString());
    }

    @Test
    public void anEndedVipReadsAsNotVipAndItsBadgeOpensVip() {
        server.makeVip(token, "2020-01-31");
        SPUtils.setParam("isVip", true);
        open();
        // Waits until the screen's refresh overwrites the stale true stored above.
        TestSupport.waitUntil(() -> !(Boolean) SPUtils.getParam("isVip", true), 5000);
        assertEquals("立即购买", text(R.id.tv_vip));
        // Only the badge with the word VIP is left to reach the VIP screen.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_vip).getVisibility());
        TestSupport.tapWord(activity.getWindow().getDecorView(), "VIP");
        assertEquals(VipActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updateCheckOffersTheNewerVersion() {
        open();
        activity.findViewById(R.id.ll_update).performClick();
        // The update dialog is told apart by btn_update, since the latest dialog might be another
        // one.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_update) != null, 5000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 V1.1", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.btn_update).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://download.example/shenkebuguang-1.1.apk", intent.getDataString());
        // Tapping update opens the download URL in a viewer and dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void updateCheckOnTheNewestVersionSaysNoUpdate() {
        // The server's newest version is set so that the check finds nothing newer.
        server.setNewestVersion(1, 1);
        open();
        activity.findViewById(R.id.ll_update).performClick();
        TestSupport.waitUntil(() -> "暂无更新".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // Either no dialog appeared, or the latest one has no update button.
        assertTrue(ShadowDialog.getLatestDialog() == null
                || ShadowDialog.getLatestDialog().findViewById(R.id.btn_update) == null);
    }
}

/*
 * Drives the sign-in paths that start from the settings screen against the API server from
 * ApiServerTest: tourist sign-in, QQ sign-in and binding, and WeChat answers delivered to
 * WXEntryActivity. A fresh SetActivity is built before each test, and helpers open a dialog by
 * clicking a settings view and tick its privacy box. Results are checked through toast text,
 * values saved with SPUtils, the nickname shown and what the server reports about tokens and user
 * counts.
 */
package com.calbevik.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.calbevik.common.CApplication;
import com.calbevik.common.activity.LoginActivity;
import com.calbevik.common.util.SPUtils;
import com.normeren.daguang.R;
import com.normeren.daguang.activity.SetActivity;
import com.shenkebuguang.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.ApiServerTest;
import testsupport.TestSupport;

/** Sign-in from the settings screen: tourist, QQ (stand-in), binding, and WeChat's answer. */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest extends ApiServerTest {
    /**
     * Rebuilt before each test, so every dialog opens over a fresh settings screen.
     */
    private SetActivity set;

    @Before
    public void setUp() {
        set = Robolectric.buildActivity(SetActivity.class).setup().get();
    }

    /**
     * Opens the dialog behind the given settings view and ticks its privacy box; sign-in buttons
     * refuse to act until it is ticked.
     */
    private Dialog openAndAgree(int view) {
        set.findViewById(view).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.img_privacy).performClick();
        return dialog;
    }

    private String nickname() {
        return ((TextView) set.findViewById(R.id.tv_user_nickname)).getText().toString();
    }

    /**
     * Stored preference as text, empty when the key is absent.
     */
    private String sp(String key) {
        return SPUtils.getParam(key, "").toString();
    }

    @Test
    public void touristSignsInOnlyAfterAgreeingAndThenBindsQQ() {
        set.findViewById(R.id.ll_to_login).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_tourist_login).performClick();
        // Without the privacy box ticked, the tourist button only shows a toast.
        assertEquals("请阅读并同意用户协议与用户协议", ShadowToast.getTextOfLatestToast());

        dialog.findViewById(R.id.img_privacy).performClick();
        dialog.findViewById(R.id.tv_tourist_login).performClick();
        TestSupport.waitUntil(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()), 15000);
        assertTrue(server.isSignedIn(sp("token")));
        assertEquals("YK", sp("loginChannel"));
        assertEquals("游客100001", nickname());
        // Kept so the bind below can be shown to keep the same account.
        long userId = (Long) SPUtils.getParam("userId", 0L);

        // Once the user is signed in, the VIP type view opens the same dialog in bind mode:
        // tourist sign-in is hidden and the QQ button is relabelled.
        Dialog bind = openAndAgree(R.id.tv_vip_type);
        assertEquals(View.GONE, bind.findViewById(R.id.tv_tourist_login).getVisibility());
        assertEquals("绑定QQ", ((TextView) bind.findViewById(R.id.tv_qq_login)).getText().toString());
        bind.findViewById(R.id.ll_login_qq).performClick();
        TestSupport.waitUntil(() -> nickname().startsWith("QQ用户"), 15000);
        assertEquals("QQ", sp("loginChannel"));
        // Same user id and one user on the server: binding attaches QQ to the tourist account and
        // creates no second account.
        assertEquals(userId, SPUtils.getParam("userId", 0L));
        assertEquals(1, server.userCount());
    }

    @Test
    public void qqSignInMakesANewQQUser() {
        // QQ sign-in with no tourist account before it creates exactly one user.
        openAndAgree(R.id.ll_to_login).findViewById(R.id.ll_login_qq).performClick();
        TestSupport.waitUntil(() -> nickname().startsWith("QQ用户"), 15000);
        assertEquals("QQ", sp("loginChannel"));
        assertTrue(server.isSignedIn(sp("token")));
        assertEquals(1, server.userCount());
    }

    /** The intent the WeChat app sends back to WXEntryActivity with its answer. */
    private Intent weChatAnswer(int errCode, String code) {
        // Writes the auth result into a bundle and wraps it in the message extras that
        // WXEntryActivity's SDK handler reads.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp";
        int sdkVersion = 0x27000D00;
        // The checksum extra is computed from the same content, version and package values passed
        // beside it, so all three must stay in step.
        return new Intent(ApplicationProvider.getApplicationContext(), WXEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, sdkVersion, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_SENDAUTH);
    }

    @Test
    public void acceptedWeChatAnswerSignsInThroughTheDialogsListener() {
        Dialog dialog = openAndAgree(R.id.ll_to_login);
        dialog.findViewById(R.id.ll_login).performClick();
        // Choosing WeChat hands off to the WeChat app, so the dialog closes before any answer
        // arrives.
        assertFalse(dialog.isShowing());

        // Building WXEntryActivity with the answer plays the return from WeChat, and the dialog's
        // listener completes the sign-in.
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer(BaseResp.ErrCode.ERR_OK, "wx-code-7")).setup().get();
        TestSupport.waitUntil(wx::isFinishing, 15000);
        assertEquals("微信用户100001", nickname());
        assertEquals("WX", sp("loginChannel"));
        assertTrue(CApplication.getInstance().isLogin);
    }

    @Test
    public void touristBindsWeChatToTheSameAccount() {
        openAndAgree(R.id.ll_to_login).findViewById(R.id.tv_tourist_login).performClick();
        TestSupport.waitUntil(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()), 15000);
        long userId = (Long) SPUtils.getParam("userId", 0L);
        openAndAgree(R.id.tv_vip_type).findViewById(R.id.ll_login).performClick();
        // The WeChat answer after a tourist sign-in binds to that account: same user id and one
        // user on the server.
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer(BaseResp.ErrCode.ERR_OK, "wx-code-5")).setup().get();
        TestSupport.waitUntil(wx::isFinishing, 15000);
        assertEquals("WX", sp("loginChannel"));
        assertEquals(userId, SPUtils.getParam("userId", 0L));
        assertEquals(1, server.userCount());
    }

    @Test
    public void weChatSignInStartedOnLoginActivityClosesItOnReturn() {
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        screen.get().findViewById(R.id.img_privacy).performClick();
        screen.get().findViewById(R.id.ll_login).performClick();
        // The login screen is paused, as it is while WeChat is in front.
        screen.pause();
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer(BaseResp.ErrCode.ERR_OK, "wx-code-9")).setup().get();
        TestSupport.waitUntil(wx::isFinishing, 15000);
        assertTrue(server.isSignedIn(sp("token")));
        screen.resume();
        // On return, the login screen closes itself because the sign-in already succeeded.
        assertTrue(screen.get().isFinishing());
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        // While it is finishing, the screen still holds its receiver for the WeChat refresh
        // broadcast; destroying it must unregister that receiver.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(refresh));
        screen.pause().stop().destroy();
        assertFalse("the closed screen no longer listens", shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(refresh));
    }

    @Test
    public void cancelledWeChatAnswerFails() {
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer(BaseResp.ErrCode.ERR_USER_CANCEL, null)).setup().get();
        // A cancelled answer finishes the activity at once and leaves no token and no signed-in
        // state.
        assertTrue(wx.isFinishing());
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertEquals("", sp("token"));
        assertFalse(CApplication.getInstance().isLogin);
    }
}

/*
 * Drives the VIP purchase flow end to end under Robolectric against the API server from
 * ApiServerTest. It opens the settings screen, follows its buy link to VipActivity, and checks the
 * plan list with its single selected row. It then signs in as a tourist through LoginDialog and
 * picks a pay type whose payment does not complete. VIP turns on only after the test marks the
 * user VIP on the server and the settings screen reads the state again on resume.
 */
package com.calbevik.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calbevik.common.CApplication;
import com.calbevik.common.R;
import com.calbevik.common.dialog.LoginDialog;
import com.calbevik.common.dialog.SelectPayTypeDialog;
import com.calbevik.common.util.SPUtils;
import com.normeren.daguang.activity.SetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.ApiServerTest;
import testsupport.TestSupport;

/** Buying VIP from the settings screen: the plans, sign-in first, and a payment that never completes. */
@RunWith(RobolectricTestRunner.class)
public class VipActivityTest extends ApiServerTest {

    /**
     * Reads the text of a list item's child TextView; it throws ClassCastException if the id is
     * not a TextView and NullPointerException if the id is absent.
     */
    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    @Test
    public void purchaseEndsUnpaidAndOnlyTheServerMakesAVip() {
        ActivityController<SetActivity> setScreen = Robolectric.buildActivity(SetActivity.class).setup();
        SetActivity set = setScreen.get();
        set.showFloat();
        ViewGroup content = set.findViewById(android.R.id.content);
        // The count is taken after showFloat; the last assertion expects exactly one fewer child
        // once the screen has refreshed as VIP.
        int views = content.getChildCount();
        set.findViewById(com.normeren.daguang.R.id.ll_to_buy_vip).performClick();
        // The click only records a start request, so the test builds VipActivity itself from that
        // intent.
        Intent intent = shadowOf(set).getNextStartedActivity();
        VipActivity vip = Robolectric.buildActivity(VipActivity.class, intent).setup().get();

        RecyclerView list = vip.findViewById(R.id.rv_list);
        // Plans arrive asynchronously from the server, so the test waits for three rows before
        // asserting.
        TestSupport.waitUntil(() -> list.getChildCount() == 3, 10000);
        assertEquals("月度会员", text(list.getChildAt(0), R.id.tv_vip_name));
        assertEquals("¥18.00", text(list.getChildAt(0), R.id.tv_price));
        assertEquals("¥30.00", text(list.getChildAt(0), R.id.tv_old_price));
        // Drawables from one resource share a ConstantState, so an identity comparison tells
        // whether a row has the checked background; the first row starts checked.
        Object checked = vip.getDrawable(R.drawable.item_vip_check_bg).getConstantState();
        assertSame(checked, list.getChildAt(0).getBackground().getConstantState());
        list.getChildAt(1).performClick();
        // Selecting the second row must move the check, so the first row no longer has it.
        TestSupport.waitUntil(() -> list.getChildAt(1).getBackground().getConstantState() == checked, 5000);
        assertFalse(list.getChildAt(0).getBackground().getConstantState() == checked);

        // Not signed in: buying asks to sign in first.
        vip.findViewById(R.id.btn_buy_vip).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login instanceof LoginDialog);
        login.findViewById(R.id.img_privacy).performClick();
        login.findViewById(R.id.tv_tourist_login).performClick();
        TestSupport.waitUntil(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()), 15000);

        // After the sign-in, the same button opens the pay-type dialog instead of the login
        // dialog.
        vip.findViewById(R.id.btn_buy_vip).performClick();
        Dialog payType = ShadowDialog.getLatestDialog();
        assertTrue(payType instanceof SelectPayTypeDialog);
        payType.findViewById(R.id.ll_wx_pay).performClick();
        TestSupport.waitUntil(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // A payment that ends unpaid leaves the local VIP flag off.
        assertFalse(CApplication.getInstance().getIsVip());

        // Only this server-side change grants VIP, and the stored token picks the tourist account
        // signed in above.
        server.makeVip(SPUtils.getParam("token", "").toString(), "2027-12-31");
        vip.finish();
        // Pausing and resuming settings makes it fetch the VIP state again; the date text and the
        // flag then reflect it.
        setScreen.pause().resume();
        TextView vipDate = set.findViewById(com.normeren.daguang.R.id.tv_vip_date);
        TestSupport.waitUntil(() -> vipDate.getText().toString().equals("2027-12-31到期"), 10000);
        assertTrue(CApplication.getInstance().getIsVip());
        assertEquals(views - 1, content.getChildCount());
    }
}

/*
 * Opens each VIP dialog on a bare AppCompatActivity and checks that its buttons and timers reach
 * the listener it was given. Every callback is recorded in one list, so the final order can be
 * asserted. Time is moved by idling the main looper rather than by waiting, so the countdowns
 * advance deterministically.
 */
package com.calbevik.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calbevik.common.R;
import com.calbevik.common.myinterface.UpdateListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import testsupport.TestSupport;

/** The library's VIP dialogs, which other callers open: each reaches its listener. */
@RunWith(RobolectricTestRunner.class)
public class VipDialogsTest {

    @Test
    public void eachDialogReachesItsListener() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> calls = new ArrayList<>();

        UpdateListener listener = new UpdateListener() {
            @Override
            public void exit() {
                calls.add("exit");
            }

            @Override
            public void update() {
                calls.add("update");
            }

            @Override
            public void dismiss() {
                calls.add("dismiss");
            }
        };
        // The first OpenVipDialog is closed through its close word, and the second is left to run
        // its countdown.
        OpenVipDialog closed = new OpenVipDialog(activity, listener);
        closed.show();
        TestSupport.tapWord(closed.getWindow().getDecorView(), "关闭");
        assertFalse(closed.isShowing());
        OpenVipDialog openVip = new OpenVipDialog(activity, listener);
        openVip.show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second after showing, the button reads 3; three more seconds run the countdown out,
        // and the dialog closes on its own.
        assertEquals("观看视频(3)", ((TextView) openVip.findViewById(R.id.btn_update)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(openVip.isShowing());
        // Together the two OpenVipDialogs leave dismiss and then update, in that order.
        assertEquals("[dismiss, update]", calls.toString());

        VipNoticeDialog notice = new VipNoticeDialog(activity, () -> calls.add("back"));
        notice.show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two seconds of looper time bring the notice's countdown to 58.
        assertEquals("距离福利结束还有：58", ((TextView) notice.findViewById(R.id.tv_vip_time)).getText().toString());
        notice.findViewById(R.id.btn_open_vip).performClick();
        assertFalse(notice.isShowing());

        // The listener gets the pay type, the icon resource and the label; the ali_pay row must
        // give type 1 with the matching icon.
        SelectPayTypeDialog payType = new SelectPayTypeDialog(activity, (type, icon, name) ->
                calls.add(type + " " + (icon == R.mipmap.icon_vip_ali_pay_bg) + " " + name));
        payType.show();
        payType.findViewById(R.id.ll_ali_pay).performClick();
        assertFalse(payType.isShowing());
        assertEquals("[dismiss, update, back, 1 true 支付宝支付]", calls.toString());

        // UnlockAdDialog takes no listener, so the test only checks that it shows.
        UnlockAdDialog unlock = new UnlockAdDialog(activity);
        unlock.show();
        assertTrue(unlock.isShowing());
    }
}

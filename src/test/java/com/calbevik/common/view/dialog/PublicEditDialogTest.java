/*
 * Shows a PublicEditDialog over a bare Robolectric activity and drives its buttons. Agreeing with
 * an empty field gives a toast and keeps the dialog open. Agreeing with typed text hands that text
 * to enter and closes the dialog. Disagreeing calls cancle and closes it.
 */
package com.calbevik.common.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.calbevik.common.R;
import com.calbevik.common.myinterface.PublicEditInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PublicEditDialogTest {
    /**
     * Records each callback in the order it fires, so a test can assert which callbacks ran and
     * with what text.
     */
    private final List<String> calls = new ArrayList<>();
    private PublicEditDialog dialog;

    @Before
    public void setUp() {
        // A fully set-up activity gives the dialog a window to show in.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        dialog = new PublicEditDialog(activity, "修改昵称", new PublicEditInterface() {
            @Override
            public void cancle() {
                calls.add("cancle");
            }

            @Override
            public void enter(String content) {
                calls.add("enter " + content);
            }
        });
        dialog.show();
    }

    @Test
    public void emptyTextIsRefusedAndTypedTextIsHandedOver() {
        assertEquals("修改昵称", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.tv_agree).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // The refused click must reach neither callback.
        assertEquals(List.of(), calls);

        ((EditText) dialog.findViewById(R.id.edt_content)).setText("小明");
        dialog.findViewById(R.id.tv_agree).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("enter 小明"), calls);
    }

    @Test
    public void disagreeCancels() {
        dialog.findViewById(R.id.tv_disagree).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("cancle"), calls);
    }
}

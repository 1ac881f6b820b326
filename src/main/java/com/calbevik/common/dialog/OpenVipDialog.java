/*
 * Shows a dialog that cannot be cancelled, with a button that counts down once a second and then
 * calls update by itself. With time starting at 4, the button reads "(3)", "(2)" and "(1)", and
 * the fourth tick dismisses the dialog and calls update. Tapping the button earlier also calls
 * update, while the cancel image calls the listener's dismiss method instead.
 */
package com.calbevik.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.calbevik.common.R;
import com.calbevik.common.myinterface.UpdateListener;

public class OpenVipDialog extends Dialog {

    /**
     * Countdown value, decremented before each check; the button keeps its layout text until the
     * first tick one second later.
     */
    private int time = 4;
    private Handler handler;
    private Runnable runnable;

    public OpenVipDialog(@NonNull Context context, UpdateListener updateListener) {
        super(context, R.style.mydialog);
        setContentView(R.layout.dialog_open_vip_layout);

        ImageView btn_cancel = findViewById(R.id.btn_cancel);
        Button btn_update = findViewById(R.id.btn_update);

        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                time--;
                if (time > 0) {
                    btn_update.setText("观看视频(" + time + ")");
                    handler.postDelayed(this, 1000);
                } else {
                    // The auto-dismiss goes through the dismiss override, which removes any
                    // pending tick, and then fires update exactly once from the timer.
                    dismiss();
                    updateListener.update();
                }
            }
        };
        handler.postDelayed(runnable, 1000);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                updateListener.dismiss();
            }
        });

        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                updateListener.update();
            }
        });

        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }
}

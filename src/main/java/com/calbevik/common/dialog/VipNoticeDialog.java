/*
 * Shows a VIP offer with a sixty-second countdown label, updated once a second by a Handler. The
 * label starts at 60, and the 60th tick dismisses the dialog without any callback. The close image
 * also dismisses silently, while the open-VIP button dismisses and then calls BackListener. Back
 * presses and outside taps are blocked.
 */
package com.calbevik.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calbevik.common.R;
import com.calbevik.common.myinterface.BackListener;

public class VipNoticeDialog extends Dialog {

    private int time = 60;
    private Handler handler;
    private Runnable runnable;

    public VipNoticeDialog(@NonNull Context context, BackListener listener) {
        super(context, R.style.mydialog);
        setContentView(R.layout.dialog_vip_notice_layout);

        TextView tv_time = findViewById(R.id.tv_vip_time);

        tv_time.setText("距离福利结束还有：" + time);

        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                time--;
                // Reaching 0 only dismisses the dialog, and no repost happens, so the timer stops
                // there.
                if (time == 0) {
                    dismiss();
                } else {
                    tv_time.setText("距离福利结束还有：" + time);
                    handler.postDelayed(this, 1000);
                }
            }
        };
        handler.postDelayed(runnable, 1000);

        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.btn_open_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.backListener();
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

/*
 * Shows a version prompt built from UpdateData: a title with the version name, the change text,
 * and two buttons that report to UpdateListener. When isForce is 1, the cancel button reads as
 * exit and calls exit(), the update button leaves the dialog open, and back cannot close it.
 * Otherwise both buttons close it.
 */
package com.calbevik.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calbevik.common.R;
import com.calbevik.common.model.UpdateData;
import com.calbevik.common.myinterface.UpdateListener;

/**
 * Offers a newer version. isForce 1 means the update is required: the dialog can't be put
 * away, and its other button leaves the app instead.
 */
public class UpdateDialog extends Dialog {

    public UpdateDialog(@NonNull Context context, UpdateData updateData, UpdateListener updateListener) {
        super(context, R.style.mydialog);
        setContentView(R.layout.dialog_update_layout);

        boolean isForce = updateData.getIsForce() == 1;
        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_content = findViewById(R.id.tv_content);
        TextView tv_cancle = findViewById(R.id.tv_cancle);

        tv_title.setText("发现新版本 V" + updateData.getVersionName());
        tv_content.setText(updateData.getContent());
        if (isForce) {
            tv_cancle.setText("退出应用");
        }

        findViewById(R.id.btn_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateListener.update();
                // On a forced update the dialog stays up after update(), so the user cannot carry
                // on past it.
                if (!isForce) {
                    dismiss();
                }
            }
        });

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (isForce) {
                    updateListener.exit();
                } else {
                    updateListener.dismiss();
                }
            }
        });

        // setCanceledOnTouchOutside(false) stops outside taps from closing it in both modes; back
        // closes it only when the update is not forced.
        setCancelable(!isForce);
        setCanceledOnTouchOutside(false);
    }
}

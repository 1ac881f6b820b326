/*
 * Shows a dialog with a given title and body and two buttons, each of which calls its matching
 * PublicTextDialogInterface method and then closes the dialog. Outside taps do not close it, but
 * the back key still does, without calling either method.
 */
package com.calbevik.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calbevik.common.R;
import com.calbevik.common.myinterface.PublicTextDialogInterface;

public class PublicTextDialog extends Dialog {

    public PublicTextDialog(@NonNull Context context, String title, String content, PublicTextDialogInterface textDialogInterface) {
        super(context, R.style.mydialog);
        setContentView(R.layout.dialog_public_text_layout);

        TextView tv_title = findViewById(R.id.tv_dialog_title);
        TextView tv_content = findViewById(R.id.tv_dialog_content);

        tv_title.setText(title);
        tv_content.setText(content);

        findViewById(R.id.tv_dialog_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The interface callback runs before dismiss, so it executes while the dialog is
                // still showing.
                textDialogInterface.cancleClick();
                dismiss();
            }
        });

        findViewById(R.id.tv_dialog_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textDialogInterface.enterClick();
                dismiss();
            }
        });

        setCanceledOnTouchOutside(false);
    }
}

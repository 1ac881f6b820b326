/*
 * Asks for one line of free text under a caller-supplied title. Cancel notifies the callback
 * through cancle() and closes the dialog. Confirm keeps the dialog open and shows a toast while
 * the field is empty; otherwise it closes the dialog and passes the text to enter(). Neither an
 * outside tap nor the back key closes it, so one of the two buttons decides.
 */
package com.calbevik.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calbevik.common.R;
import com.calbevik.common.myinterface.PublicEditInterface;
import com.calbevik.common.util.ToastUtil;

public class PublicEditDialog extends Dialog {

    public PublicEditDialog(Context context, String title, PublicEditInterface publicEditInterface) {
        super(context, R.style.mydialog);

        setContentView(R.layout.dialog_eidt_layout);

        TextView tvTitle = findViewById(R.id.tv_title);
        EditText edtContent = findViewById(R.id.edt_content);

        tvTitle.setText(title);

        findViewById(R.id.tv_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publicEditInterface.cancle();
                dismiss();
            }
        });

        findViewById(R.id.tv_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isEmpty only rejects zero-length text, so an entry of two spaces passes and is
                // delivered as "  ".
                if (edtContent.getText().toString().isEmpty()) {
                    ToastUtil.showShortToast("请输入内容");
                    return;
                }
                // Unlike cancel, the dialog closes before the callback runs, so enter() already
                // sees it dismissed.
                dismiss();
                publicEditInterface.enter(edtContent.getText().toString());
            }
        });
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }


}

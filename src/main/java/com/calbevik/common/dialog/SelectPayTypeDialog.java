/*
 * Shows a bottom sheet for choosing the payment method, which reports the choice to
 * SelectPayTypeListener after closing itself. Cancel closes it without a callback, and
 * setCancelable(false) blocks closing by the back key or an outside tap.
 */
package com.calbevik.common.dialog;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.calbevik.common.R;
import com.calbevik.common.myinterface.SelectPayTypeListener;

public class SelectPayTypeDialog extends BottomSheetDialog {

    public SelectPayTypeDialog(@NonNull Context context, SelectPayTypeListener selectPayTypeListener) {
        super(context, R.style.mydialog);
        setContentView(R.layout.dialog_select_pay_type_layout);

        findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.ll_wx_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The listener receives a numeric type, an icon resource and a label. WeChat Pay
                // is type 0 and Alipay (on the next button) is type 1, so callers can switch on
                // the number.
                selectPayTypeListener.selectPayListener(0, R.mipmap.icon_vip_wx_pay_bg, "微信支付");
            }
        });

        findViewById(R.id.ll_ali_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                selectPayTypeListener.selectPayListener(1, R.mipmap.icon_vip_ali_pay_bg, "支付宝支付");
            }
        });

        setCancelable(false);

    }

    @Override
    protected void onStart() {
        super.onStart();

        BottomSheetBehavior<FrameLayout> behavior = this.getBehavior();
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

}

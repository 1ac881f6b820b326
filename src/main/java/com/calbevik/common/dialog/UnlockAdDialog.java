/*
 * Shows a plain dialog using the unlock-ad layout, with no listeners and the default cancel
 * behaviour.
 */
package com.calbevik.common.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import com.calbevik.common.R;

public class UnlockAdDialog extends Dialog {


    public UnlockAdDialog(@NonNull Context context) {
        super(context, R.style.mydialog);
        setContentView(R.layout.dialog_unlock_ad_layout);
    }
}

/*
 * Shows a short toast using the application object as context, so no Activity is needed.
 */
package com.calbevik.common.util;

import android.widget.Toast;

import com.calbevik.common.CApplication;

public class ToastUtil {

    public static void showShortToast(String message) {
        Toast.makeText(CApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
    }
}

package com.calbevik.common.util;

import android.os.Build;

/**
 * Both values come from the system build and do not change while the app runs.
 */
public class SystemUtil {

    /** The maker's brand, e.g. "HUAWEI". */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /** The phone model, e.g. "ALN-AL00". */
    public static String getSystemModel() {
        return Build.MODEL;
    }
}

/*
 * Looks up the app's own installed PackageInfo and returns one field of it. Each public method
 * does a fresh lookup, and a failed one returns "" or 0 instead of throwing.
 */
package com.calbevik.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Reads the installed package of the app. A failed lookup gives an empty name and code 0.
 */
public class PackageUtils {

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 ask only for the basic fields, which include the name and version read
            // below.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The error is printed and swallowed; callers see null and fall back to "" or 0.
            e.printStackTrace();
            return null;
        }
    }

    public static String getPackageName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.packageName;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }
}

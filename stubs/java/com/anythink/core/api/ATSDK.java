// Stand-in for the ad SDK (com.anythink), which no registry serves: records the app's keys and
// settings; ads load only after init in the same process (application).
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {
    private static Context application;
    private static String appId;
    private static String appKey;
    private static boolean networkLogDebug;
    private static boolean started;

    public static void init(Context context, String appId, String appKey) {
        if (context.getApplicationContext() != application) {
            StandInAds.reset();
        }
        application = context.getApplicationContext();
        ATSDK.appId = appId;
        ATSDK.appKey = appKey;
    }

    public static void setNetworkLogDebug(boolean debug) {
        networkLogDebug = debug;
    }

    public static void start() {
        started = true;
    }

    static boolean isInitialized(Context context) {
        return application != null && application == context.getApplicationContext()
                && appId != null && !appId.isEmpty() && appKey != null && !appKey.isEmpty();
    }
}

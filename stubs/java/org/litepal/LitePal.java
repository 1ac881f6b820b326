// Stand-in for LitePal (org.litepal), which no registry serves. The app only calls
// initialize(Context); this keeps the application context for later database use.
package org.litepal;

import android.content.Context;

public class LitePal {
    private static Context context;

    public static void initialize(Context context) {
        LitePal.context = context.getApplicationContext();
    }
}

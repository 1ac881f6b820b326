// Stand-in for the ad SDK (com.anythink), which no registry serves: the shared part of the
// stand-in. Loads answer after a short delay on the main thread, loaded ads wait in a cache per
// placement until shown, and a shown ad is a plain view that says it is an ad.
package com.anythink.core.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public final class StandInAds {
    public static final long LOAD_DELAY_MS = 300;

    private static final Map<String, ATAdInfo> READY = new HashMap<>();
    private static final Map<String, String> ENTERED_SCENARIOS = new HashMap<>();

    private StandInAds() {
    }

    public interface LoadCallback {
        void onLoaded(ATAdInfo adInfo);

        void onFailed(AdError error);
    }

    /**
     * Answers after LOAD_DELAY_MS: a failure while the SDK is not initialised or for an empty or
     * malformed placement id, otherwise an ad of that format that stays ready until shown.
     */
    public static void load(final Context context, final String placementId, final String format, final double ecpm, final LoadCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                AdError error = null;
                if (!ATSDK.isInitialized(context)) {
                    error = new AdError("2002", "SDK not initialized");
                } else if (placementId == null || !placementId.matches("[A-Za-z0-9_]+")) {
                    error = new AdError("4001", "unknown placement id: '" + placementId + "'");
                }
                if (error != null) {
                    callback.onFailed(error);
                    return;
                }
                ATAdInfo adInfo = new ATAdInfo(placementId, format, ecpm);
                READY.put(placementId, adInfo);
                callback.onLoaded(adInfo);
            }
        }, LOAD_DELAY_MS);
    }

    /** A new process (application) starts with no ads ready. */
    static void reset() {
        READY.clear();
        ENTERED_SCENARIOS.clear();
    }

    public static boolean isReady(String placementId) {
        return placementId != null && READY.containsKey(placementId);
    }

    /** Takes the ready ad of the placement for a show, or null when none is ready. */
    public static ATAdInfo take(String placementId, String scenarioId) {
        ATAdInfo adInfo = placementId == null ? null : READY.remove(placementId);
        if (adInfo != null) {
            adInfo.setScenarioId(scenarioId != null ? scenarioId : ENTERED_SCENARIOS.get(placementId));
        }
        return adInfo;
    }

    public static void enterScenario(String placementId, String scenarioId) {
        ENTERED_SCENARIOS.put(placementId, scenarioId);
    }

    public static void post(Runnable runnable, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMs);
    }

    /** A size in px given to setLocalExtra under key, else fallback. */
    public static int sizeHint(Map<String, Object> localExtra, String key, int fallback) {
        Object size = localExtra == null ? null : localExtra.get(key);
        return size instanceof Integer ? (Integer) size : fallback;
    }

    /** The plain placeholder of a shown ad. */
    public static TextView label(Context context) {
        TextView label = new TextView(context);
        label.setText("广告");
        label.setTextSize(28);
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(Color.DKGRAY);
        label.setGravity(Gravity.CENTER);
        return label;
    }
}

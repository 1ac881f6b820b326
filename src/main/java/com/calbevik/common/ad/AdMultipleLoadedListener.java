package com.calbevik.common.ad;

import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdMultipleLoadedListener;

import java.util.List;

/**
 * Logs the ads of a placement that are ready after a load.
 */
public class AdMultipleLoadedListener implements ATAdMultipleLoadedListener {
    /**
     * Only logs readyAds; nothing else is done with the list.
     */
    @Override
    public void onAdMultipleLoaded(List<ATAdInfo> readyAds) {
        Log.i("AdMultipleLoaded", "onAdMultipleLoaded: " + readyAds);
    }
}

/*
 * Writes the ad info of each paid-revenue callback to the log under the tag AdRevenue, with no
 * other effect.
 */
package com.calbevik.common.ad;

import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdRevenueListener;

/**
 * Logs the revenue of each shown ad.
 */
public class AdRevenueListenerImpl implements ATAdRevenueListener {
    @Override
    public void onAdRevenuePaid(ATAdInfo atAdInfo) {
        Log.i("AdRevenue", "onAdRevenuePaid: " + atAdInfo);
    }
}

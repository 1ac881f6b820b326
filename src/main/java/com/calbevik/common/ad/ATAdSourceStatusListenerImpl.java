/*
 * Logs each stage an ad source goes through while a placement loads, under the tag AdSourceStatus:
 * a bidding attempt, a bid filled or failed, a load attempt, and a load filled or failed. It only
 * logs and keeps no state.
 */
package com.calbevik.common.ad;

import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.AdError;

/**
 * Logs what each ad source of a placement does while it loads.
 */
public class ATAdSourceStatusListenerImpl implements ATAdSourceStatusListener {
    private static final String TAG = "AdSourceStatus";

    @Override
    public void onAdSourceBiddingAttempt(ATAdInfo atAdInfo) {
        Log.i(TAG, "onAdSourceBiddingAttempt: " + atAdInfo);
    }

    @Override
    public void onAdSourceBiddingFilled(ATAdInfo atAdInfo) {
        Log.i(TAG, "onAdSourceBiddingFilled: " + atAdInfo);
    }

    @Override
    public void onAdSourceBiddingFail(ATAdInfo atAdInfo, AdError adError) {
        // The failure callbacks append getFullErrorInfo(), so the log line carries the full error
        // details next to the ad info.
        Log.i(TAG, "onAdSourceBiddingFail: " + atAdInfo + " " + adError.getFullErrorInfo());
    }

    @Override
    public void onAdSourceAttempt(ATAdInfo atAdInfo) {
        Log.i(TAG, "onAdSourceAttempt: " + atAdInfo);
    }

    @Override
    public void onAdSourceLoadFilled(ATAdInfo atAdInfo) {
        Log.i(TAG, "onAdSourceLoadFilled: " + atAdInfo);
    }

    @Override
    public void onAdSourceLoadFail(ATAdInfo atAdInfo, AdError adError) {
        Log.i(TAG, "onAdSourceLoadFail: " + atAdInfo + " " + adError.getFullErrorInfo());
    }
}

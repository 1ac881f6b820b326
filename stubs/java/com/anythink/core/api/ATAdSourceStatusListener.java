// Stand-in for the ad SDK (com.anythink), which no registry serves. The stand-in has one ad
// source per placement and no bidding, so it reports only attempts and their results.
package com.anythink.core.api;

public interface ATAdSourceStatusListener {
    void onAdSourceBiddingAttempt(ATAdInfo atAdInfo);

    void onAdSourceBiddingFilled(ATAdInfo atAdInfo);

    void onAdSourceBiddingFail(ATAdInfo atAdInfo, AdError adError);

    void onAdSourceAttempt(ATAdInfo atAdInfo);

    void onAdSourceLoadFilled(ATAdInfo atAdInfo);

    void onAdSourceLoadFail(ATAdInfo atAdInfo, AdError adError);
}

// Stand-in for the ad SDK (com.anythink), which no registry serves.
package com.anythink.core.api;

public interface ATAdRevenueListener {
    /** Called when a shown ad earned its price. */
    void onAdRevenuePaid(ATAdInfo atAdInfo);
}

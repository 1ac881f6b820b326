// Stand-in for the ad SDK (com.anythink), which no registry serves.
package com.anythink.core.api;

import java.util.List;

public interface ATAdMultipleLoadedListener {
    /** The ads of the placement that are ready after a load. */
    void onAdMultipleLoaded(List<ATAdInfo> readyAds);
}

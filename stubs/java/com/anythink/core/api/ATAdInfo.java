// Stand-in for the ad SDK (com.anythink), which no registry serves: what is known of one ad.
package com.anythink.core.api;

public class ATAdInfo {
    private final String placementId;
    private final String format;
    private final double ecpm;
    private String scenarioId;

    ATAdInfo(String placementId, String format, double ecpm) {
        this.placementId = placementId;
        this.format = format;
        this.ecpm = ecpm;
    }

    void setScenarioId(String scenarioId) {
        this.scenarioId = scenarioId;
    }

    public String getPlacementId() {
        return placementId;
    }

    /** Price per thousand shows, in yuan. */
    public double getEcpm() {
        return ecpm;
    }

    @Override
    public String toString() {
        return "ATAdInfo{placementId=" + placementId + ", format=" + format + ", ecpm=" + ecpm + ", scenarioId=" + scenarioId + "}";
    }
}

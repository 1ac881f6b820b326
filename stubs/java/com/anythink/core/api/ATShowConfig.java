// Stand-in for the ad SDK (com.anythink), which no registry serves: how an ad is to be shown.
package com.anythink.core.api;

public class ATShowConfig {
    private final String scenarioId;

    private ATShowConfig(String scenarioId) {
        this.scenarioId = scenarioId;
    }

    public String getScenarioId() {
        return scenarioId;
    }

    public static class Builder {
        private String scenarioId;

        public Builder scenarioId(String scenarioId) {
            this.scenarioId = scenarioId;
            return this;
        }

        public ATShowConfig build() {
            return new ATShowConfig(scenarioId);
        }
    }
}

// Stand-in for the Pangle/CSJ SDK's TTAdConfig (com.bytedance.sdk.openadsdk): the SDK's start settings.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    final String appId;
    final TTCustomController customController;

    private TTAdConfig(Builder b) {
        appId = b.appId;
        customController = b.customController;
    }

    public static class Builder {
        private String appId;
        private TTCustomController customController;

        public Builder appId(String appId) { this.appId = appId; return this; }
        /**
         * These four options are dropped here; the Pangle SDK applies them at start-up.
         */
        public Builder appName(String appName) { return this; }
        public Builder useMediation(boolean use) { return this; }
        public Builder debug(boolean debug) { return this; }
        public Builder supportMultiProcess(boolean support) { return this; }
        public Builder customController(TTCustomController controller) { this.customController = controller; return this; }
        public TTAdConfig build() { return new TTAdConfig(this); }
    }
}

// Stand-in for the Pangle/CSJ SDK's MediationAdSlot (com.bytedance.sdk.openadsdk.mediation.ad): mediation options.
package com.bytedance.sdk.openadsdk.mediation.ad;

public class MediationAdSlot {
    public static class Builder {
        public Builder setMuted(boolean muted) { return this; }
        public Builder setExtraObject(String key, Object value) { return this; }
        public MediationAdSlot build() { return new MediationAdSlot(); }
    }
}

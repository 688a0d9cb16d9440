// Stand-in for the Pangle/CSJ SDK's mediation managers (com.bytedance.sdk.openadsdk.mediation.manager):
// whether a loaded ad can be shown, and what the shown one paid.
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationBaseManager {
    private final String slotId;
    boolean used;

    public MediationBaseManager(String slotId) {
        this.slotId = slotId;
    }

    public boolean isReady() {
        return !used;
    }

    public void markUsed() {
        used = true;
    }

    public MediationAdEcpmInfo getShowEcpm() {
        return used ? new MediationAdEcpmInfo(slotId) : null;
    }
}

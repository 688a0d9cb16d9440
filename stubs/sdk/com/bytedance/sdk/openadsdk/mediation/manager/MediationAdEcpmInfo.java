// Stand-in for the Pangle/CSJ SDK's MediationAdEcpmInfo (com.bytedance.sdk.openadsdk.mediation.manager): the shown ad's price.
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationAdEcpmInfo {
    private final String slotId;

    public MediationAdEcpmInfo(String slotId) {
        this.slotId = slotId;
    }

    public String getEcpm() { return "0"; }
    public String getSdkName() { return "stand-in"; }
    public String getSlotId() { return slotId; }
}

// Stand-in for the Pangle/CSJ SDK's TTCustomController (com.bytedance.sdk.openadsdk): the app's
// privacy switches for the SDK; the stand-in reads no device data, so it has no switches.
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {
}

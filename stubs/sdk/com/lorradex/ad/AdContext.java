// Stand-in for the ad SDK's render context (Pangle/CSJ, under this shortened package), passed to TemplateBase.getTemplate.
package com.lorradex.ad;

public class AdContext {
}

// Stand-in for the ad SDK's dynamic-render template base (Pangle/CSJ, under this shortened package):
// a template source answers the layout template for an ad's style id.
package com.lorradex.template;

import com.lorradex.ad.AdContext;

public abstract class TemplateBase {
    public abstract String getTemplate(AdContext adContext, int subtype, int tplid);
}

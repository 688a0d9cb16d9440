// Stand-in for the ad SDK's annotation (Pangle/CSJ, under this shortened package) naming the
// template variant ids a TemplateBase subclass serves.
package com.lorradex.os;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface TemplateVariants {
    int[] ids();
}

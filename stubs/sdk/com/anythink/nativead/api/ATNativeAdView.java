// Stand-in for the AnyThink SDK's ATNativeAdView (com.anythink.nativead.api): the native ad's container.
package com.anythink.nativead.api;

import android.content.Context;
import android.widget.FrameLayout;

public class ATNativeAdView extends FrameLayout {
    public ATNativeAdView(Context context) {
        super(context);
    }
}

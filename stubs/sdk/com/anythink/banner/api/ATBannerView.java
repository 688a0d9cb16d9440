// Stand-in for the AnyThink SDK's ATBannerView (com.anythink.banner.api): a banner ad's view.
package com.anythink.banner.api;

import android.content.Context;
import android.widget.FrameLayout;

public class ATBannerView extends FrameLayout {
    public ATBannerView(Context context) {
        super(context);
    }

    public void destroy() {
        removeAllViews();
    }
}

// Stand-in for the AnyThink SDK's ATSDK (com.anythink.core.api): SDK start-up, needed before ads load.
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {
    static Context context;

    public static void init(Context ctx, String appId, String appKey) {
        context = ctx.getApplicationContext();
    }

    public static boolean isInited() {
        return context != null;
    }
}

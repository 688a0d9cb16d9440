// Stand-in for Android_CN_OAID's DeviceID (com.github.gzuliyujiang.oaid): reads the OAID from the
// phone maker's identity service. There is none here, so as on a phone without one the stored OAID
// stays empty and a lookup reports an error.
package com.github.gzuliyujiang.oaid;

import android.app.Application;
import android.content.Context;

public class DeviceID {
    private static String oaid = "";

    public static void register(Application application) {
    }

    public static String getOAID() {
        return oaid;
    }

    public static void getOAID(Context context, IGetter getter) {
        getter.onOAIDGetError(new UnsupportedOperationException("no OAID service on this device"));
    }
}

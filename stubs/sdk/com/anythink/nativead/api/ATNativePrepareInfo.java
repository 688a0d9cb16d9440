// Stand-in for the AnyThink SDK's ATNativePrepareInfo (com.anythink.nativead.api): the views to bind (the app passes none).
package com.anythink.nativead.api;

public class ATNativePrepareInfo {
}

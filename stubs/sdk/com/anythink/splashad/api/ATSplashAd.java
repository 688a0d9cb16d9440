// Stand-in for the AnyThink SDK's ATSplashAd (com.anythink.splashad.api); the app only holds it in a field.
package com.anythink.splashad.api;

public class ATSplashAd {
}

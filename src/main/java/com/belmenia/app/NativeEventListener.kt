/*
 * Native ad impression and click callbacks, both left empty, so these events have no effect in the
 * app.
 */
package com.belmenia.app

import com.anythink.core.api.ATAdInfo
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeEventListener

/**
 * 原生广告展示/点击监听
 */
class NativeEventListener : ATNativeEventListener {
    override fun onAdImpressed(view: ATNativeAdView?, adInfo: ATAdInfo?) {}

    override fun onAdClicked(view: ATNativeAdView?, adInfo: ATAdInfo?) {}
}

/*
 * Native ad load callbacks. A load does nothing here, and a failure only reads the error text.
 */
package com.belmenia.app

import com.anythink.core.api.AdError
import com.anythink.nativead.api.ATNativeNetworkListener

/**
 * 原生广告加载监听（加载结果由 AdManager.isNativeReady 轮询）
 */
class NativeLoadListener : ATNativeNetworkListener {
    override fun onNativeAdLoaded() {}

    override fun onNativeAdLoadFail(adError: AdError?) {
        adError?.fullErrorInfo
    }
}

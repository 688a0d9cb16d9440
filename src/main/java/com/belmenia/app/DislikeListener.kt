/*
 * Handles the close button of a native ad by hiding the ad view; a null view is ignored.
 */
package com.belmenia.app

import android.view.View
import com.anythink.core.api.ATAdInfo
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeDislikeListener

/**
 * 原生广告关闭（不感兴趣）监听：隐藏广告视图
 */
class DislikeListener : ATNativeDislikeListener() {
    override fun onAdCloseButtonClick(view: ATNativeAdView?, adInfo: ATAdInfo?) {
        view?.visibility = View.GONE
    }
}

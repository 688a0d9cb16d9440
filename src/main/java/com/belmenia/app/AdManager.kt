/*
 * Keeps one shared holder of native, banner, interstitial and reward-video ad objects, and decides
 * when an interstitial may be shown. The interval check starts from the wall time since the last
 * timer reset. From that it subtracts time spent on screen by interstitials, which is added on
 * close. It also subtracts finished background stretches, fed by markPauseStart and markResume
 * from the lifecycle observer, plus any stretch still in progress. Showing an interstitial sets
 * lastShowTime and suppresses the observer's periodic full-screen check until the close callback
 * clears both. Native ads go through init, request, readiness check and then show, and release
 * drops every held object.
 */
package com.belmenia.app

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.anythink.banner.api.ATBannerView
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATSDK
import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitial
import com.anythink.interstitial.api.ATInterstitialListener
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.NativeAd
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.splashad.api.ATSplashAd
import app.network.PlayerSettings

/**
 * 广告管理器  管理开屏、原生信息流、banner、插屏广告
 */
class AdManager private constructor() {

    /**
     * Set only by init; loadNativeRequest and showNative do nothing while it is false.
     */
    private var enabled = false
    private var splashAd: ATSplashAd? = null
    private var nativeLoader: ATNative? = null
    private var nativeAd: NativeAd? = null
    private var bannerView: ATBannerView? = null
    private var interstitialAd: ATInterstitial? = null
    private var rewardVideoAd: ATRewardVideoAd? = null

    /**
     * Non-null only between an interstitial's show and close callbacks, and canShowInterstitial
     * refuses while it is set.
     */
    private var lastShowTime: Long? = null
    /**
     * Milliseconds of interstitial display time since the last reset, subtracted from the elapsed
     * interval.
     */
    private var accumulatedTime: Long = 0
    /**
     * Start of the current background stretch and the summed length of finished ones, both in
     * milliseconds.
     */
    private var pauseStart: Long? = null
    private var pausedTotal: Long = 0
    private var callback: (() -> Unit)? = null

    /**
     * Volatile so a write from one thread is seen by showInterstitial on another; when true, only
     * calls without an explicit placement are blocked.
     */
    @Volatile
    private var suppressed = false

    fun setSuppressed(value: Boolean) {
        suppressed = value
    }

    fun isEnabled(): Boolean = enabled  // 广告是否开启

    fun init(context: Context) {
        ATSDK.init(context.applicationContext, "YOUR_APP_ID", "YOUR_APP_KEY")
        enabled = true
    }

    /**
     * 初始化原生信息流广告
     */
    fun initNative(context: Context) {
        // Creates the loader once, so later calls keep the first context and listener.
        if (nativeLoader == null) {
            nativeLoader = ATNative(context, "YOUR_NATIVE_PLACEMENT_ID", NativeLoadListener())
        }
    }

    /**
     * 加载插屏广告
     */
    fun loadInterstitial(context: Context) {
        // The listener is attached only when the object is created, so a repeat call just reloads
        // the existing instance; any exception is dropped and the earlier state is left as it was.
        try {
            if (interstitialAd == null) {
                interstitialAd = ATInterstitial(context, "YOUR_INTERSTITIAL_PLACEMENT_ID")
                interstitialAd?.setAdListener(createInterstitialListener())
            }
            interstitialAd?.load()

        } catch (_: Exception) {}
    }

    // 加载原生广告（固定请求尺寸 1200x900）
    fun loadNativeRequest(
        context: Context,
        widthPx: Int = 1200,
        heightPx: Int = 900
    ) {
        if (!enabled) {
            return
        }
        try {
            initNative(context)
            // The width and height sent with the request are the literals 1200 and 900.
            val map = HashMap<String, Any>()
            map["key_width"] = 1200
            map["key_height"] = 900
            nativeLoader?.setLocalExtra(map)
            nativeLoader?.makeAdRequest()
        } catch (_: Exception) { }
    }

    // 主动刷新原生广告
    fun refreshNative(
        context: Context,
        widthPx: Int,
        heightPx: Int
    ) {
        loadNativeRequest(context, widthPx, heightPx)
    }

    /**
     * 直接展示已加载的插屏广告
     */
    fun showInterstitial(activity: Activity, placementId: String? = null): Boolean {
        // Never shows over the video detail screen, and while suppressed only an explicit
        // placement gets through; any exception yields false.
        if (activity is VideoPlayerDetailActivity) return false
        if (suppressed && placementId == null) {
            return false
        }
        return try {
            if (interstitialAd?.isAdReady == true) {
                if (placementId != null) {
                    interstitialAd?.show(activity, placementId)
                } else {
                    interstitialAd?.show(activity)
                }
                true
            } else { false }
        } catch (_: Exception) { false }
    }

    /**
     * 判断是否已达到插屏广告的展示间隔
     */
    fun canShowInterstitial(context: Context): Boolean {
        // Returns false while an interstitial is on screen, when the interval setting is 0, or
        // when the ad-free channel and version settings both list the specific values below.
        if (lastShowTime != null) return false
        val interval = PlayerSettings.getInterstitialAd(context)
        if (interval == 0) return false
        val adFreeChannel = PlayerSettings.getAdFreeChannel(context).split(",").map { it.trim() }
        if (adFreeChannel.contains("fenxiang")) {
            val adFreeVersion = PlayerSettings.getAdFreeVersion(context).split(",").map { it.trim() }
            if (adFreeVersion.contains("2.4.0")) {
                return false
            }
        }
        // inflightPause covers a background stretch not yet closed by markResume. For example, now
        // 1,000,000, lastResetTime 400,000, accumulatedTime 60,000, pausedTotal 100,000 and no
        // pause in progress give 440,000 ms, that is 440 s, which passes an interval of 300. A
        // negative result counts as 0 s.
        val now = System.currentTimeMillis()
        val pauseNow = pauseStart
        val inflightPause = if (pauseNow != null) now - pauseNow else 0L
        // lastResetTime lives in the companion and starts at 0, so before the first
        // resetInterstitialTimer the difference runs from the epoch.
        val effective = now - lastResetTime - accumulatedTime - pausedTotal - inflightPause
        val elapsed = if (effective >= 0) effective / 1000 else 0L
        return elapsed >= interval
    }

    /**
     * 记录插屏广告展示开始时间，并开始加载下一条
     */
    private fun recordInterstitialShow() {
        // Marks the display start, stops the observer's periodic full-screen check from firing
        // over this ad, and preloads the next interstitial.
        lastShowTime = System.currentTimeMillis()
        try { AppLifecycleObserver2.suppressAds() } catch (_: Exception) { }
        interstitialAd?.load()
    }

    /**
     * 插屏广告监听器
     */
    fun createInterstitialListener(): ATInterstitialListener {
        return object : ATInterstitialListener {
            override fun onInterstitialAdLoaded() {}

            override fun onInterstitialAdLoadFail(adError: com.anythink.core.api.AdError?) {
                adError?.fullErrorInfo
            }

            override fun onInterstitialAdClicked(adInfo: com.anythink.core.api.ATAdInfo?) {}

            override fun onInterstitialAdShow(adInfo: com.anythink.core.api.ATAdInfo?) {
                recordInterstitialShow()
            }

            override fun onInterstitialAdClose(adInfo: com.anythink.core.api.ATAdInfo?) {
                // Adds the on-screen duration to accumulatedTime so the interval clock does not
                // advance while the ad was up, ignoring a non-positive difference; clearing
                // lastShowTime and suppression then lets later checks run again.
                val showTime = lastShowTime
                if (showTime != null) {
                    val elapsed = System.currentTimeMillis() - showTime
                    if (elapsed > 0) accumulatedTime += elapsed
                }
                lastShowTime = null
                try { AppLifecycleObserver2.unsuppressAds() } catch (_: Exception) { }
            }

            override fun onInterstitialAdVideoStart(adInfo: ATAdInfo?) {}

            override fun onInterstitialAdVideoEnd(adInfo: ATAdInfo?) {}

            override fun onInterstitialAdVideoError(adError: AdError?) {
                adError?.fullErrorInfo
            }
        }
    }

    /**
     * 销毁和清理广告对象
     */
    fun release() {
        // Drops every held ad object so that initNative and loadInterstitial rebuild them
        // afterwards; enabled keeps its value.
        splashAd = null
        callback = null
        destroyNative()
        nativeLoader = null
        destroyBanner()
        clearInterstitial()
         destroyRewardVideo()
    }

    // 获取原生广告加载状态
    fun isNativeReady(): Boolean {
        val loader = nativeLoader
        if (loader != null) {
            // Ready only if the loader exists and the returned status reports isReady; a null
            // status counts as not ready.
            val status = loader.checkAdStatus()
            if (status != null && status.isReady) {
                return true
            } else { return false }
        } else { return false }
    }

    // 记录进入后台的时间
    fun markPauseStart() {
        pauseStart = System.currentTimeMillis()
    }

    // 回到前台时累计后台停留时长
    fun markResume() {
        // Adds the finished background stretch to pausedTotal; a resume without a recorded start
        // changes nothing.
        val start = pauseStart
        if (start != null) {
            val elapsed = System.currentTimeMillis() - start
            if (elapsed > 0) pausedTotal += elapsed
        }
        pauseStart = null
    }

    fun destroyBanner() {
        val bv = bannerView
        if (bv != null) {
            try {
                // The view is detached from its parent before destroy, failures are swallowed, and
                // the field is cleared either way.
                if (bv.parent != null) {
                    (bv.parent as? ViewGroup)?.removeView(bv)
                }
                bv.destroy()
            } catch (_: Exception) {}
        }
        bannerView = null
    }

    fun clearInterstitial() {
        interstitialAd = null
    }

    fun destroyNative() {
        nativeAd?.destory()
        nativeAd = null
    }

    // 重置插屏间隔计时
    fun resetInterstitialTimer() {
        // Restarts the interval clock and clears both subtracted totals, while any in-progress
        // pause start is kept.
        lastResetTime = System.currentTimeMillis()
        accumulatedTime = 0
        pausedTotal = 0
    }

    companion object {
        /**
         * The single instance is created on the first getInstance call, and lazy's default mode
         * synchronizes that creation.
         */
        private val lazyInstance = lazy { AdManager() }

        private var lastResetTime: Long = 0

        fun getInstance(): AdManager {
            return lazyInstance.value
        }
    }

    fun destroyRewardVideo() {
        try {
            // Detaches the listener before dropping the reference.
            rewardVideoAd?.setAdListener(null)
            rewardVideoAd = null
        } catch (e: Exception) { e.message }
    }

    /**
     * 显示原生信息流广告  展示原生广告
     */
    fun showNative(nativeAdView: ATNativeAdView, placementId: String? = null): Boolean {
        if (!enabled) return false
        return try {
            // The scene tag defaults to native_scene and is reported to the SDK before the
            // readiness check.
            val tag = placementId ?: "native_scene"
            ATNative.entryAdScenario("YOUR_NATIVE_PLACEMENT_ID", tag)  // 进入广告场景
            val loader = nativeLoader
            val status = loader?.checkAdStatus()
            if (status != null && status.isReady) {
                // Only when a fresh ad is obtained is the previous one destroyed and replaced;
                // express ads are rendered into the container before prepare binds the view.
                val newNativeAd = nativeLoader?.getNativeAd()
                if (newNativeAd != null) {
                    nativeAd?.destory()
                    nativeAd = newNativeAd

                    nativeAd!!.setNativeEventListener(NativeEventListener())
                    nativeAd!!.setDislikeCallbackListener(DislikeListener())

                    if (nativeAd!!.isNativeExpress) {
                        nativeAd!!.renderAdContainer(nativeAdView, null)
                    }
                    nativeAd!!.prepare(nativeAdView, null)
                    true
                } else { false }
            } else { false }
        } catch (e: Exception) { false }
    }

}

/*
 * Loads, caches and shows ads through TTAdSdk: a splash ad, a full-screen video and two
 * independent rewarded videos, each kept in its own field until it is shown. Callers reach one
 * shared object through the lazy companion instance. onBeforeInit must store the application
 * context first, because the slot builders and the automatic reloads read the device id, the
 * version and the player settings from it. SdkInitCallback sets sdkReady and, one second later,
 * preloads both rewarded videos. Each show clears its cached ad on close and starts the next load,
 * and full-screen shows are limited by an interval measured from appStartTime, adShownTotal and
 * showStartTime.
 */
package com.belmenia.app

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTCustomController
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.belmenia.app.utils.ThemeManager
import kotlin.jvm.internal.Ref
import app.network.PlayerSettings
import app.store.DeviceIdCache

/**
 * 穿山甲广告管理器
 *
 * 管理激励视频、全屏视频和开屏广告的加载与展示
 */
class AdManager2 private constructor() {

    /**
     * Holds the singleton and the interval baseline that onAdShow moves forward each time a
     * full-screen ad appears.
     */
    companion object {
        @JvmStatic
        val instance by lazy { AdManager2() }

        // 上次全屏广告展示时间（初始为启动时间），用于计算全屏广告间隔
        var appStartTime: Long = System.currentTimeMillis()
            /**
             * Only code inside this class can write it; onAdShow resets it to the moment the
             * full-screen ad appears.
             */
            private set
    }

    // 激励视频
    private var rewardVideoAd: TTRewardVideoAd? = null
    /**
     * True from the start of a rewarded request until an error, the cached-with-ad callback or a
     * thrown exception clears it. While it is true, a second loadRewardAd call returns at once.
     */
    @Volatile
    private var rewardLoading = false
    /**
     * Bumped on every new rewarded request. Listeners capture the value at request time and ignore
     * their results if the counter has moved on.
     */
    @Volatile
    private var rewardRequestId = 0L

    /**
     * Same loading guard as rewardLoading, but for the second rewarded slot, so the two slots can
     * load at the same time.
     */
    @Volatile
    private var secondRewardLoading = false
    /**
     * Request counter for the second rewarded slot, kept apart from rewardRequestId so one slot's
     * callbacks never affect the other.
     */
    @Volatile
    private var secondRewardRequestId = 0L

    // 开屏广告
    private var splashAd: CSJSplashAd? = null
    /**
     * Assigned by showSplash with the caller's completion lambda.
     */
    private var splashFinishCallback: (() -> Unit)? = null

    /**
     * Application context from onBeforeInit. While it is null, the slot builders use empty or
     * default values and the close-time and init-time reloads stop early.
     */
    private var appContext: Context? = null

    // SDK 初始化状态
    @Volatile
    private var sdkReady = false
    // 全屏视频
    private var fullScreenVideoAd: TTFullScreenVideoAd? = null
    // 二次激励视频
    private var secondRewardVideoAd: TTRewardVideoAd? = null

    // 全屏广告展示计时
    private var lastAdTime: Long? = null
    /**
     * Non-null only between onAdShow and onAdClose of a full-screen ad, which makes
     * shouldShowFullScreenAd refuse to stack another one. lastAdTime above is read only by the
     * interval check; while it is null, the pause deduction is zero.
     */
    private var showStartTime: Long? = null
    /**
     * Milliseconds spent inside full-screen ads since the last show, subtracted when checking the interval.
     */
    private var adShownTotal = 0L
    /**
     * Subtracted from running time together with adShownTotal in shouldShowFullScreenAd.
     */
    private var adWatchedOffset = 0L

    /**
     * 创建 SDK 自定义控制器
     */
    fun createCustomController(): TTCustomController {
        // Returns a new AdCustomController on each call; buildAdConfig calls it once per config.
        return AdCustomController()
    }

    /**
     * Builds the SDK config with mediation enabled, single-process mode and the custom controller,
     * for use when the SDK is initialized.
     */
    fun buildAdConfig(ctx: Context?): TTAdConfig {
        return TTAdConfig.Builder()
            .appId(getAppId(ctx))
            .appName("优可")
            .useMediation(true)
            .debug(true)
            .supportMultiProcess(false)
            .customController(createCustomController())
            .build()
    }

    fun getAppId(ctx: Context?): String = "YOUR_APP_ID"

    fun getSplashCodeId(ctx: Context?): String = "103911024"

    /**
     * 预加载开屏广告（在Activity中调用）
     */
    fun preloadSplash(activity: Activity) {
        // Does nothing before SDK init, so this call is only useful after SdkInitCallback.success
        // or when TTAdSdk already reports that init succeeded.
        if (!isSdkReady()) {
            return
        }
        try {
            // Exceptions from creating the loader or requesting the ad are caught below and
            // swallowed, leaving splashAd unchanged.
            val adNative = TTAdSdk.getAdManager().createAdNative(activity)
            val slot = buildSplashSlot()
            adNative.loadSplashAd(
                slot,
                object : TTAdNative.CSJSplashAdListener {
                    // A loaded ad is not stored here; it is kept only once rendering succeeds, so
                    // hasSplashAd means the ad is ready to show.
                    override fun onSplashLoadSuccess(ad: CSJSplashAd) {
                    }
                    override fun onSplashLoadFail(error: CSJAdError?) {
                        error?.code
                        error?.msg
                        // A failed load clears any earlier cached splash, so hasSplashAd turns
                        // false.
                        splashAd = null
                    }
                    override fun onSplashRenderFail(ad: CSJSplashAd?, error: CSJAdError?) {
                        error?.code
                        error?.msg
                        splashAd = null
                    }
                    override fun onSplashRenderSuccess(ad: CSJSplashAd) {
                        // This cached ad is what hasSplashAd reports. showSplash requests its own
                        // ad instead of reading this field.
                        splashAd = ad
                    }
                },
                5000
            )
        } catch (e: Exception) {
        }
    }

    /**
     * 显示开屏广告（在Activity中调用）
     */
    fun showSplash(activity: Activity, container: ViewGroup, onFinished: () -> Unit, timeoutMs: Int = 5000) {
        // Stored before the readiness check so the callback is recorded even on the early exit.
        splashFinishCallback = onFinished
        if (!isSdkReady()) {
            // When the SDK is not ready, the caller is released at once and no ad is requested.
            onFinished()
            return
        }

        try {
            val adNative = TTAdSdk.getAdManager().createAdNative(activity)
            val slot = buildSplashSlot()

            // timeoutMs is handed to the SDK as the load timeout. The default is 5000 ms, the same
            // value preloadSplash uses.
            adNative.loadSplashAd(slot, object : TTAdNative.CSJSplashAdListener {
                override fun onSplashLoadSuccess(ad: CSJSplashAd) {
                }

                override fun onSplashLoadFail(code: CSJAdError?) {
                    code?.code
                    code?.msg
                    // Load failure ends the splash flow so the caller can move on.
                    onFinished()
                }

                override fun onSplashRenderSuccess(ad: CSJSplashAd) {
                    splashAd = ad
                    try {
                        // Clears whatever the container held, so the splash view is its only
                        // child.
                        container.removeAllViews()
                        ad.setSplashAdListener(object : CSJSplashAd.SplashAdListener {
                            override fun onSplashAdShow(splash: CSJSplashAd?) {}
                            override fun onSplashAdClick(splash: CSJSplashAd?) {}
                            // Closing the ad, by any close type, ends the flow and drops the
                            // cached reference.
                            override fun onSplashAdClose(splash: CSJSplashAd?, closeType: Int) {
                                onFinished()
                                splashAd = null
                            }
                        })
                        ad.showSplashView(container)
                    } catch (e: Exception) {
                        // If attaching the listener or showing the view throws, the caller is
                        // released instead of waiting on a splash that never appears.
                        onFinished()
                    }
                }

                override fun onSplashRenderFail(ad: CSJSplashAd?, code: CSJAdError?) {
                    code?.code
                    code?.msg
                    onFinished()
                }
            }, timeoutMs)
        } catch (e: Exception) {
            // Covers failures in creating the loader or building the slot.
            onFinished()
        }
    }

    /**
     * 预加载激励视频
     */
    fun loadRewardAd(act: Context) {
        // Returns early while a request is in flight or a ready ad is already cached, so repeated
        // calls do not stack requests.
        if (rewardLoading) return
        if (isRewardReady()) return

        rewardLoading = true
        // For example, if the counter was 3, this request becomes 4, and only callbacks carrying 4
        // may change the shared fields.
        rewardRequestId++
        val requestId = rewardRequestId

        try {
            val adNative = TTAdSdk.getAdManager().createAdNative(act)
            val slot = buildRewardSlot()

            // The listener is a Kotlin anonymous object, so it reads the current rewardRequestId
            // each time and compares it with the requestId captured here.
            adNative.loadRewardVideoAd(slot, object : TTAdNative.RewardVideoAdListener {
                override fun onError(code: Int, msg: String?) {
                    if (requestId == rewardRequestId) {
                        rewardVideoAd = null
                        rewardLoading = false
                    }
                }

                override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
                    if (requestId == rewardRequestId) {
                        // Stores the ad but leaves rewardLoading set; the loading flag is cleared
                        // only by the cached-with-ad callback or by onError.
                        rewardVideoAd = ad
                    }
                }

                // The no-argument cached overload is left empty; the work is done in the overload
                // that receives the ad.
                override fun onRewardVideoCached() {}

                // At this point the ad is fully cached. Storing it and clearing the flag lets
                // isRewardReady report readiness and allows a later load.
                override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
                    if (requestId == rewardRequestId) {
                        rewardVideoAd = ad
                        rewardLoading = false
                    }
                }
            })
        } catch (e: Exception) {
            // A synchronous failure releases the guard; otherwise every later loadRewardAd call
            // would return early.
            rewardLoading = false
        }
    }

    /**
     * 预加载二次激励视频（独立广告位）
     */
    fun loadSecondRewardAd(act: Context) {
        // Same flow as loadRewardAd, but writing only the second rewarded fields, with the slot
        // from buildSecondRewardSlot.
        if (secondRewardLoading) return
        if (isSecondRewardReady()) return

        secondRewardLoading = true
        secondRewardRequestId++
        val requestId = secondRewardRequestId

        try {
            val adNative = TTAdSdk.getAdManager().createAdNative(act)
            val slot = buildSecondRewardSlot()

            adNative.loadRewardVideoAd(slot, object : TTAdNative.RewardVideoAdListener {
                override fun onError(code: Int, msg: String?) {
                    if (requestId == secondRewardRequestId) {
                        secondRewardVideoAd = null
                        secondRewardLoading = false
                    }
                }

                override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
                    if (requestId == secondRewardRequestId) {
                        secondRewardVideoAd = ad
                    }
                }

                override fun onRewardVideoCached() {}

                override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
                    // Once the ad is cached, isSecondRewardReady can report it, and the second
                    // loading guard is released.
                    if (requestId == secondRewardRequestId) {
                        secondRewardVideoAd = ad
                        secondRewardLoading = false
                    }
                }
            })
        } catch (e: Exception) {
            secondRewardLoading = false
        }
    }

    /**
     * 预加载全屏视频广告
     */
    fun loadFullScreenAd(act: Activity) {
        // If the SDK is not ready, the application context is recorded first. onBeforeInit only
        // stores that context, so the recheck passes only if TTAdSdk now reports that init
        // succeeded.
        if (!isSdkReady()) {
            val applicationContext = act.applicationContext
            onBeforeInit(applicationContext)
            if (!isSdkReady()) return
        }
        val adNative = TTAdSdk.getAdManager().createAdNative(act)
        val slot = buildFullScreenSlot()

        // Errors leave the current fullScreenVideoAd as it was. Both the load and the cached
        // callbacks store the ad, so the field may be set before caching finishes.
        adNative.loadFullScreenVideoAd(slot, object : TTAdNative.FullScreenVideoAdListener {
            override fun onError(code: Int, msg: String?) {}

            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                fullScreenVideoAd = ad
            }

            override fun onFullScreenVideoCached() {}

            override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                fullScreenVideoAd = ad
            }
        })
    }

    // SDK 初始化回调
    class SdkInitCallback(val owner: AdManager2) : TTAdSdk.Callback {
        companion object {
            /**
             * Runs one second after init. It preloads both rewarded slots only when appContext is
             * set and the preload count setting equals 1; a throw while reading that setting skips
             * the preload.
             */
            private fun runDelayedReload(owner: AdManager2) {
                val act = owner.appContext ?: return
                try {
                    val preCount = PlayerSettings.getAdPreloadCount(act)
                    if (preCount != 1) {
                        return
                    }
                } catch (e: Throwable) {
                    return
                }

                try {
                    owner.loadRewardAd(act)
                    // Both loads carry their own in-flight and ready guards, so calling them here
                    // is harmless if a load is already running.
                    owner.loadSecondRewardAd(act)
                } catch (_: Exception) { }
            }
        }

        override fun fail(code: Int, msg: String?) {
            // A failed init clears the flag, but isSdkReady still checks TTAdSdk's own init state.
            owner.sdkReady = false
        }

        override fun success() {
            owner.sdkReady = true
            // 延迟 1 秒后预加载激励视频
            try {
                // Posting to the main looper runs the delayed preload on the UI thread, whatever
                // thread delivered the callback.
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({
                    runDelayedReload(owner)
                }, 1000)
            } catch (_: Exception) { }
        }
    }

    /**
     * Must run before the slot builders and reload paths can use the device id, version or
     * settings. The application context is stored so no Activity is kept.
     */
    fun onBeforeInit(context: Context) {
        appContext = context.applicationContext
    }

    /**
     * Reports ready if this manager saw a successful init or if TTAdSdk says init succeeded, which
     * covers init done without this callback.
     */
    fun isSdkReady(): Boolean = sdkReady || TTAdSdk.isInitSuccess()

    /**
     * True only when an ad is cached and its mediation manager says it can show; any null on the
     * way yields false.
     */
    fun isRewardReady(): Boolean = rewardVideoAd?.mediationManager?.isReady == true

    fun isSecondRewardReady(): Boolean = secondRewardVideoAd?.mediationManager?.isReady == true

    fun hasSplashAd(): Boolean = splashAd != null

    fun isFullScreenReady(): Boolean = fullScreenVideoAd?.mediationManager?.isReady == true

    /**
     * Returns false if an ad-free period has not ended, if mianguanggao_server is 1, if the
     * interval setting is 0, if the fenxiang channel matches the configured version, or if an ad
     * is on screen now. Otherwise the ad is due once the counted running time reaches the
     * configured interval.
     */
    fun shouldShowFullScreenAd(context: Context): Boolean {
        val interstitialAdSeconds = PlayerSettings.getInterstitialAd(context)
        val prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        if (prefs.getLong("ad_free_end_time", 0L) > System.currentTimeMillis()) return false
        val mianguanggaoServer = prefs.getInt("mianguanggao_server", 0)

        if (mianguanggaoServer == 1) return false
        if (interstitialAdSeconds == 0) return false

        val adFreeChannelConfig = PlayerSettings.getAdFreeChannel(context)
        // Splits the comma-separated channel setting and trims spaces, so "a, fenxiang" still
        // matches "fenxiang".
        val adFreeChannels = adFreeChannelConfig.split(",")
            .map { it.trim() }

        if (adFreeChannels.contains("fenxiang") && "2.4.0" == PlayerSettings.getAdFreeVersion(context)) {
            return false
        }

        if (showStartTime != null) return false

        val now = System.currentTimeMillis()
        val lastShown = lastAdTime
        val pauseDuration = if (lastShown != null) now - lastShown else 0L
        // Time since the baseline, minus time spent inside ads. For example, with the baseline
        // 90000 ms ago, a 30000 ms ad inside that span and no offsets, the result is 60000 ms, or
        // 60 s, which meets a 60 s interval.
        val appRunTime = now - appStartTime - adShownTotal - adWatchedOffset - pauseDuration
        val elapsedSeconds = appRunTime / 1000
        return elapsedSeconds >= interstitialAdSeconds
    }

    fun showFullScreenAd(act: Activity) {
        val ad = fullScreenVideoAd
        // With no cached ad, this call only starts a load; nothing is shown until a later call.
        if (ad == null) {
            loadFullScreenAd(act)
            return
        }

        // The interval check comes before the readiness check, so a not-ready ad is reloaded only
        // once an ad is due.
        if (!shouldShowFullScreenAd(act)) return
        if (ad.mediationManager.isReady) {
            ad.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                override fun onAdShow() {
                    // Calls AppLifecycleObserver2.suppressAds while the ad is visible; onAdClose
                    // calls the matching unsuppressAds.
                    try { AppLifecycleObserver2.suppressAds() } catch (e: Exception) { e.message }
                    val now = System.currentTimeMillis()
                    // Moves the baseline to now and clears the accumulated ad time, so the next
                    // interval starts from this show.
                    appStartTime = now
                    adShownTotal = 0L
                    showStartTime = now

                    val mm = ad.mediationManager
                    if (mm != null && mm.showEcpm != null) {
                        mm.showEcpm.ecpm
                        mm.showEcpm.sdkName
                        mm.showEcpm.slotId
                    }
                }

                override fun onAdVideoBarClick() {}
                // Adds the time on screen to adShownTotal. The interval check subtracts it, so
                // time spent watching does not count toward the next interval.
                override fun onAdClose() {
                    try { AppLifecycleObserver2.unsuppressAds() } catch (e: Exception) { e.message }
                    val st = showStartTime
                    if (st != null) {
                        val duration = System.currentTimeMillis() - st
                        if (duration > 0) adShownTotal += duration
                    }
                    showStartTime = null
                    // Drops the shown ad before loading a new one, so showFullScreenAd cannot
                    // replay a used ad.
                    fullScreenVideoAd = null
                    // 再加载一个
                    loadFullScreenAd(act)
                }
                override fun onVideoComplete() {}
                override fun onSkippedVideo() {}
            })
            ad.showFullScreenVideoAd(act)
        } else {
            loadFullScreenAd(act)
        }
    }

    /**
     * The callback fires only from onAdClose. If no ad is cached or the ad is not ready, this
     * returns silently and the callback is never called.
     */
    fun showRewardAd(act: Activity, onRewardVerify: (Boolean) -> Unit) {
        val ad = rewardVideoAd
        if (ad == null) {
            return
        }

        if (ad.mediationManager.isReady) {
            // A mutable holder lets the listener's onRewardArrived set the flag that onAdClose
            // reads later.
            val rewardVerified = Ref.BooleanRef()
            ad.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                override fun onAdShow() {}

                override fun onAdVideoBarClick() {}

                override fun onAdClose() {
                    // Clears the used ad before reporting, so isRewardReady is false while the
                    // next load runs.
                    rewardVideoAd = null
                    onRewardVerify.invoke(rewardVerified.element)
                    // Reloads only when appContext is set and the preload count setting is 1,
                    // which is the same rule SdkInitCallback uses.
                    val act = appContext ?: return
                    try {
                        val preCount = PlayerSettings.getAdPreloadCount(act)
                        if (preCount != 1) return
                    } catch (e: Throwable) {
                        return
                    }
                    try {
                        loadRewardAd(act)
                    } catch (_: Exception) {}
                }

                override fun onVideoComplete() {}

                override fun onVideoError() {}

                override fun onRewardVerify(
                    rewardVerify: Boolean,
                    rewardAmount: Int,
                    rewardName: String?,
                    errorCode: Int,
                    errorMsg: String?
                ) {}

                override fun onSkippedVideo() {}

                override fun onRewardArrived(
                    rewardVerify: Boolean,
                    rewardType: Int,
                    bundle: Bundle?
                ) {
                    // Only this callback marks the reward as earned; onRewardVerify is left empty
                    // and does not affect the result.
                    rewardVerified.element = true
                }
            })
            ad.showRewardVideoAd(act)
        }
    }

    /**
     * Same contract as showRewardAd for the second slot: the callback fires on close with the
     * reward flag, and nothing happens if the ad is missing or not ready.
     */
    fun showSecondRewardAd(act: Activity, onRewardVerify: (Boolean) -> Unit) {
        val ad = secondRewardVideoAd
        if (ad == null) {
            return
        }

        if (ad.mediationManager.isReady) {
            val rewardVerified = Ref.BooleanRef()
            ad.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                override fun onAdShow() {}

                override fun onAdVideoBarClick() {}

                override fun onAdClose() {
                    // Clears only the second slot, leaving any cached first-slot ad untouched.
                    secondRewardVideoAd = null
                    onRewardVerify.invoke(rewardVerified.element)
                    val act = appContext ?: return
                    try {
                        val preCount = PlayerSettings.getAdPreloadCount(act)
                        if (preCount != 1) return
                    } catch (e: Throwable) {
                        return
                    }
                    try {
                        loadSecondRewardAd(act)
                    } catch (_: Exception) {}
                }

                override fun onVideoComplete() {}

                override fun onVideoError() {}

                override fun onRewardVerify(
                    rewardVerify: Boolean,
                    rewardAmount: Int,
                    rewardName: String?,
                    errorCode: Int,
                    errorMsg: String?
                ) {}

                override fun onSkippedVideo() {}

                override fun onRewardArrived(
                    rewardVerify: Boolean,
                    rewardType: Int,
                    bundle: Bundle?
                ) {
                    // Marks the reward as earned for the onAdClose report.
                    rewardVerified.element = true
                }
            })
            ad.showRewardVideoAd(act)
        }
    }

    /**
     * Uses a fixed code ID, vertical orientation and a muted mediation slot for full-screen
     * videos.
     */
    fun buildFullScreenSlot(): AdSlot {
        return AdSlot.Builder()
            .setCodeId("103910459")
            .setOrientation(TTAdConstant.VERTICAL)
            .setMediationAdSlot(
                MediationAdSlot.Builder()
                    .setMuted(true)
                    .build()
            )
            .build()
    }

    /**
     * Builds the rewarded slot and attaches an extra string in the form
     * id__package__version__versionCode. With no context the id is empty and versionCode is 0; a
     * non-numeric version also gives 0.
     */
    fun buildRewardSlot(): AdSlot {
        val ctx = appContext
        val aid = if (ctx != null) DeviceIdCache.getInstance().resolveAndroidId(ctx) ?: "" else ""
        val versionCode = ctx?.let {
            ThemeManager.getInstance(it).getVersionCode().toIntOrNull()
        } ?: 0
        val extra = "${aid}__com.youkevideo.app__2.4.0__${versionCode}"
        // Only the exact string "1" selects the first code ID; a null context or any other setting
        // value selects the second.
        val useHighFloor = ctx?.let { PlayerSettings.getCsjAdCode(it) } == "1"
        val slotId = if (useHighFloor) "104099150" else "104099342"
        return AdSlot.Builder()
            .setCodeId(slotId)
            .setOrientation(TTAdConstant.VERTICAL)
            .setMediationAdSlot(
                MediationAdSlot.Builder()
                    .setExtraObject("gromoreExtra", extra)
                    .build()
            )
            .build()
    }

    /**
     * Same as buildRewardSlot, but with a different code ID when the setting is "1". In the other
     * case it uses the same code ID as the first rewarded slot.
     */
    fun buildSecondRewardSlot(): AdSlot {
        val ctx = appContext
        val aid = if (ctx != null) DeviceIdCache.getInstance().resolveAndroidId(ctx) ?: "" else ""
        val versionCode = ctx?.let {
            ThemeManager.getInstance(it).getVersionCode().toIntOrNull()
        } ?: 0
        val extra = "${aid}__com.youkevideo.app__2.4.0__${versionCode}"
        val useHighFloor = ctx?.let { PlayerSettings.getCsjAdCode(it) } == "1"
        val slotId = if (useHighFloor) "104099341" else "104099342"
        return AdSlot.Builder()
            .setCodeId(slotId)
            .setOrientation(TTAdConstant.VERTICAL)
            .setMediationAdSlot(
                MediationAdSlot.Builder()
                    .setExtraObject("gromoreExtra", extra)
                    .build()
            )
            .build()
    }

    fun buildSplashSlot(): AdSlot {
        val displayMetrics = appContext?.resources?.displayMetrics
        // Without a context, the size falls back to 1080 wide and 2400 + 400 = 2800 tall;
        // otherwise the screen height gets the same 400-pixel increase.
        val width = displayMetrics?.widthPixels ?: 1080
        val height = (displayMetrics?.heightPixels ?: 2400) + 400
        return AdSlot.Builder()
            .setCodeId(getSplashCodeId(appContext))
            .setImageAcceptedSize(width, height)
            .build()
    }
}

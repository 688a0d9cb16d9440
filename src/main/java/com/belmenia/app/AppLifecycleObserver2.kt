/*
 * Tracks the resumed activity and the process foreground state, and while the app is in the
 * foreground runs a coroutine that every 5 seconds may load or show a full-screen ad through
 * AdManager2. onStop records the stop time, starts AdManager's pause stretch and cancels the loop.
 * onStart closes the pause, fires the foreground callback after a long absence and restarts the
 * loop. register must run with the Application for any of this to happen, and AdManager toggles
 * the suppression flag around interstitial display so the loop skips while one is showing.
 */
package com.belmenia.app

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 应用生命周期观察者
 */
object AppLifecycleObserver2 : android.app.Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {
    private var lastStopTime: Long = 0
    private var wasStopped: Boolean = false
    /**
     * False when no activity is resumed or when it is one of the two splash screens, compared by
     * simple class name.
     */
    fun isNotSplashActivity(): Boolean {
        val act = currentActivity ?: return false
        val name = act::class.java.simpleName
        return name != "SplashActivity" && name != "ResplashActivity"
    }

    val self: AppLifecycleObserver2 get() = this
    private var checkJob: kotlinx.coroutines.Job? = null

    /**
     * registered is set only after both registrations succeed, so a failure leaves room for a
     * later retry.
     */
    fun register(application: android.app.Application) {
        if (registered) return
        try {
            application.registerActivityLifecycleCallbacks(self)
            ProcessLifecycleOwner.get().lifecycle.addObserver(self)
            registered = true
        } catch (e: Exception) {
        }
    }

    // 每 5 秒检查一次，按条件加载或展示全屏广告
    fun startAdCheck() {
        // At most one loop runs, and stopAdCheck clears checkJob so the next onStart can launch a
        // new one.
        if (checkJob != null) return
        checkJob = CoroutineScope(Dispatchers.Main).launch {
            while (isActive) {
                delay(5000)
                // Each tick skips while suppressed, with no resumed activity, or on splash or
                // video detail screens. Otherwise it loads a full-screen ad when none is ready and
                // shows one when it is ready. Every AdManager2 failure is treated as false or
                // ignored.
                if (isAdSuppressed()) continue
                val act = currentActivity ?: continue
                val name = act::class.java.simpleName
                if (name == "ResplashActivity" || name == "SplashActivity" || name == "VideoPlayerDetailActivity") continue
                val shouldShow = try {
                    AdManager2.instance.shouldShowFullScreenAd(act)
                } catch (_: Exception) { false }
                if (shouldShow) {
                    val ready = try {
                        AdManager2.instance.isFullScreenReady()
                    } catch (_: Exception) {
                        false
                    }
                    try {
                        if (!ready) {
                            AdManager2.instance.loadFullScreenAd(act)
                        } else {
                            AdManager2.instance.showFullScreenAd(act)
                        }
                    } catch (_: Exception) { }
                }
            }
        }
    }

    fun stopAdCheck() {
        checkJob?.cancel()
        checkJob = null
        // Also clears AdManager's own suppressed flag, so going to the background releases that
        // block.
        try { AdManager.getInstance().setSuppressed(false) } catch (_: Exception) { }
    }

    override fun onStart(owner: LifecycleOwner) {
        // 在后台停留超过 150 秒后回到前台时通知回调
        if (wasStopped && lastStopTime > 0) {
            // For example, stopping at 1,000,000 ms and starting at 1,160,000 gives 160,000 ms,
            // past 150,000, so the callback gets true unless a splash screen is current.
            val delta = System.currentTimeMillis() - lastStopTime
            if (delta >= 150000) { // 150s
                if (isNotSplashActivity()) {
                    foregroundCallback?.invoke(true)
                }
            }
        }
        // The stop state is reset after every start, so a later start without a stop never fires
        // the callback.
        wasStopped = false
        lastStopTime = 0
        try { AdManager.getInstance().markResume() } catch (_: Exception) {}
        startAdCheck()
    }

    override fun onStop(owner: LifecycleOwner) {
        lastStopTime = System.currentTimeMillis()
        wasStopped = true
        try { AdManager.getInstance().markPauseStart() } catch (_: Exception) {}
        stopAdCheck()
    }

    override fun onActivityCreated(activity: android.app.Activity, savedInstanceState: android.os.Bundle?) { }
    override fun onActivityStarted(activity: android.app.Activity) { }
    /**
     * currentActivity follows the last resumed activity and is cleared only when that same
     * activity is destroyed.
     */
    override fun onActivityResumed(activity: android.app.Activity) { currentActivity = activity }
    override fun onActivityPaused(activity: android.app.Activity) { }
    override fun onActivityStopped(activity: android.app.Activity) { }
    override fun onActivitySaveInstanceState(activity: android.app.Activity, outState: android.os.Bundle) { }
    override fun onActivityDestroyed(activity: android.app.Activity) { if (currentActivity == activity) { currentActivity = null } }

    private var registered = false
    private var foregroundCallback: ((Boolean) -> Unit)? = null
    fun setForegroundCallback(callback: (Boolean) -> Unit) { foregroundCallback = callback }
    private var currentActivity: android.app.Activity? = null
    fun getCurrentActivity(): android.app.Activity? = currentActivity
    /**
     * Set by AdManager on interstitial show and cleared on close, and read by each loop tick.
     */
    private var adSuppressed: Boolean = false
    fun suppressAds() { adSuppressed = true }
    fun unsuppressAds() { adSuppressed = false }
    fun isAdSuppressed(): Boolean = adSuppressed
}

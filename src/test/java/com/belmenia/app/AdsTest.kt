/*
 * Robolectric tests of ad behaviour: the splash ad before the main screen, the splash ad again
 * after a long absence, the interstitial's minimum interval, the native page in the home carousel,
 * and reward rows that end the full-screen ad. Each test changes the first guanggao entry of the
 * served config, gives consent so the ad SDKs start, then builds activities and drives the main
 * looper. Timers that read the wall clock are moved back by reflection instead of waited out.
 * setUp clears ad-manager state that would otherwise carry over from an earlier test.
 */
package com.belmenia.app

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.store.ConfigRepository
import androidx.viewpager2.widget.ViewPager2
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.google.gson.JsonObject
import com.lorradex.ad.AdContext
import com.lorradex.adtemplate.AdTemplates
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.server.AdsApi
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AdsTest {

    private val app get() = RuntimeEnvironment.getApplication() as App
    private val looper get() = shadowOf(Looper.getMainLooper())

    @Before
    fun setUp() {
        TestSupport.reset()
        // The ad managers outlive the test's application: drop what an earlier test loaded.
        AdManager.getInstance().clearInterstitial()
        // Four AdManager2 fields are reset by reflection: rewardLoading goes back to false and the
        // other three to null.
        for (field in listOf("rewardVideoAd", "rewardLoading", "fullScreenVideoAd", "showStartTime")) {
            AdManager2::class.java.getDeclaredField(field).apply { isAccessible = true }.set(AdManager2.instance, if (field == "rewardLoading") false else null)
        }
        // registered is a static field, hence the null owner; it goes back to false so this test
        // starts as if the observer had never registered.
        AppLifecycleObserver2::class.java.getDeclaredField("registered").apply { isAccessible = true }.set(null, false)
        // The flag is static and starts off in each test, so a watched reward ad grants nothing
        // until a test turns it on.
        TTRewardVideoAd.grantReward = false
    }

    @After
    fun tearDown() {
        // Switched off again even when a test fails midway, because the static flag would
        // otherwise leak into the next test.
        TTRewardVideoAd.grantReward = false
        TestSupport.freshProcessLifecycle()
    }

    /** The served config with the given ad settings. */
    private fun adConfig(vararg settings: Pair<String, Int>): JsonObject =
        server.config.deepCopy().also { c -> settings.forEach { (k, v) -> c.getAsJsonArray("guanggao")[0].asJsonObject.addProperty(k, v) } }

    private val server get() = TestSupport.server

    /** The app's timers read the wall clock: moves a recorded time back instead of waiting. */
    private fun secondsAgo(type: Class<*>, field: String, owner: Any?, seconds: Int) =
        type.getDeclaredField(field).apply { isAccessible = true }.set(owner, System.currentTimeMillis() - seconds * 1000L)

    /** What consent starts: the ad SDKs, whose start answers on the main thread. */
    private fun agree() {
        app.onPrivacyAgreed()
        // Drains the main looper so those start answers have arrived before the caller goes on.
        looper.idle()
    }

    /** The home tab's carousel (the pager inside the channel page) once it has pages. */
    private fun carousel(root: View): View? = views(root).firstOrNull { it is ViewPager2 && it.id != R.id.homePager && (it.adapter?.itemCount ?: 0) > 0 }

    /**
     * Depth-first list of the view and all its descendants, each parent before its children;
     * carousel takes the first non-empty ViewPager2 in it other than homePager.
     */
    private fun views(view: View): List<View> =
        if (view is ViewGroup) listOf(view) + (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else listOf(view)

    /** The stand-in ad's placeholder over or inside [root], if one shows. */
    private fun adView(root: View): TextView? = when {
        root is TextView && root.text == "广告" -> root
        // Depth-first in child order: the first matching TextView wins, and null comes back when
        // nothing under root matches.
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { adView(root.getChildAt(it)) }
        else -> null
    }

    @Test
    fun splashAdShowsThenClosesIntoMain() {
        // This is the server's live config object, not a copy, so the app sees the change, and
        // finally must undo it for later tests.
        val served = server.config.getAsJsonArray("guanggao")[0].asJsonObject
        served.addProperty("splash", 1)
        try {
            agree()
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            TestSupport.waitFor { adView(splash.window.decorView) != null }
            // While the splash waits on its ad, no other activity has been started.
            assertNull(shadowOf(splash).nextStartedActivity)
            // After five seconds of looper time the splash is expected to have opened MainActivity
            // and finished.
            looper.idleFor(5, TimeUnit.SECONDS)
            assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
            assertTrue(splash.isFinishing)
        } finally {
            served.addProperty("splash", 0)
        }
    }

    @Test
    fun returningAfter150SecondsShowsTheSplashAdAgain() {
        // Here the setting goes through ConfigRepository from a deep copy, leaving the server's
        // own config untouched.
        ConfigRepository.obtain(app).updateConfig(server.gson.toJson(adConfig("splash" to 1)))
        agree()
        val screen = Robolectric.buildActivity(AdFreeActivity::class.java).setup()
        /** Every activity stops (home key) for [seconds] and starts again: what the app opens. */
        fun away(seconds: Int): Intent? {
            screen.pause().stop()
            // The process lifecycle stops 700 ms after the last activity.
            looper.idleFor(1, TimeUnit.SECONDS)
            // lastStopTime is static on AppLifecycleObserver2, hence the null owner; moving it
            // back makes the absence last that many seconds without waiting.
            secondsAgo(AppLifecycleObserver2::class.java, "lastStopTime", null, seconds)
            screen.restart().resume()
            // Activities started through the application show up here, so the result is what the
            // app opened on coming back, or null if it opened nothing.
            return shadowOf(app).nextStartedActivity
        }
        // 149 s away opens nothing and 151 s opens ResplashActivity, which brackets a 150 s
        // threshold.
        assertNull(away(149))
        val intent = away(151)!!
        assertEquals(ResplashActivity::class.java.name, intent.component!!.className)
        // Exactly one activity was started on that return.
        assertNull(shadowOf(app).nextStartedActivity)
        // Built from the started intent, so it receives whatever extras the app passed.
        val resplash = Robolectric.buildActivity(ResplashActivity::class.java, intent).setup().get()
        TestSupport.waitFor { adView(resplash.window.decorView) != null }
        looper.idleFor(5, TimeUnit.SECONDS)
        assertTrue(resplash.isFinishing)
    }

    @Test
    fun interstitialShowsNoSoonerThanTheInterval() {
        // interstitial 30 sets the interval the test then checks: 29 s after the reset still
        // blocks a show, while 30 s allows one.
        ConfigRepository.obtain(app).updateConfig(server.gson.toJson(adConfig("interstitial" to 30)))
        agree()
        val activity = Robolectric.buildActivity(AdFreeActivity::class.java).setup().get()
        val ads = AdManager.getInstance()
        ads.loadInterstitial(activity)
        // Loading answers on the main looper, so it is drained before asking whether an ad can
        // show.
        looper.idle()
        assertTrue(ads.canShowInterstitial(activity))
        assertTrue(ads.showInterstitial(activity))
        // Straight after a show, another show is refused.
        assertFalse(ads.canShowInterstitial(activity))
        adView(activity.window.decorView)!!.performClick()
        ads.resetInterstitialTimer()
        // lastResetTime is static on AdManager (null owner); 29 s ago is just short of the 30 s
        // interval.
        secondsAgo(AdManager::class.java, "lastResetTime", null, 29)
        assertFalse(ads.canShowInterstitial(activity))
        secondsAgo(AdManager::class.java, "lastResetTime", null, 30)
        assertTrue(ads.canShowInterstitial(activity))
    }

    @Test
    fun carouselShowsTheNativeAdPageUnlessAdFree() {
        agree()
        fun firstPageIsAd(adFree: Boolean): Boolean {
            // Each call builds a fresh MainActivity from a config with the native ad on; adFree
            // also sets the app object's adFreeChannel and adFreeVersion values.
            val config = adConfig("native" to 1)
            if (adFree) config.getAsJsonObject("app").run { addProperty("adFreeChannel", "fenxiang"); addProperty("adFreeVersion", "2.4.0") }
            ConfigRepository.obtain(app).updateConfig(server.gson.toJson(config))
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            TestSupport.waitFor { carousel(main.window.decorView) != null }
            // Once the carousel has pages, three seconds of looper time pass before the ad view is
            // looked for.
            looper.idleFor(3, TimeUnit.SECONDS)
            // The search covers only the carousel, so an ad elsewhere on the screen does not
            // count.
            return adView(carousel(main.window.decorView)!!) != null
        }
        assertTrue(firstPageIsAd(adFree = false))
        assertFalse(firstPageIsAd(adFree = true))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun onlyGrantedRewardsCompleteRowsAndAllRowsStopTheFullScreenAd() {
        ConfigRepository.obtain(app).updateConfig(server.gson.toJson(adConfig("interstitial" to 30)))
        agree()
        // appStartTime is moved 60 s back so the full-screen ad is due, which the next assertion
        // confirms.
        secondsAgo(AdManager2::class.java, "appStartTime", null, 60)
        assertTrue(AdManager2.instance.shouldShowFullScreenAd(app))
        val activity = Robolectric.buildActivity(AdFreeActivity::class.java).setup().get()
        val rows = activity.findViewById<ViewGroup>(R.id.N4)
        // Three children are expected under R.id.N4, one per reward row.
        assertEquals(3, rows.childCount)
        // watch clicks the row's y9 view and then the ad view that appears, idling the looper
        // between steps so each step's main-thread work has run.
        fun watch(row: Int) {
            looper.idle()
            rows.getChildAt(row).findViewById<View>(R.id.y9).performClick()
            looper.idle()
            adView(activity.window.decorView)!!.performClick()
            looper.idle()
        }
        fun rowText(row: Int) = rows.getChildAt(row).findViewById<TextView>(R.id.y9).text.toString()

        val reports = AdsApi.rewardReports.size
        watch(0)
        // Without a granted reward, the row keeps its first label.
        assertEquals("去观看", rowText(0))

        TTRewardVideoAd.grantReward = true
        watch(0)
        // With grantReward on, watching the same row again switches it to its done label.
        assertEquals("已完成", rowText(0))
        TestSupport.assertUsable(activity.window.decorView, "ad-free-done", R.id.y9)  // 已完成 on the grey the code gives the done row
        TestSupport.waitFor { AdsApi.rewardReports.size == reports + 1 }
        // The reward reaches the server exactly once, with leixing 1.
        assertEquals(1, AdsApi.rewardReports.last().get("leixing").asInt)
        // One completed row does not close the screen.
        assertFalse(activity.isFinishing)

        watch(1)
        watch(2)
        // After the third row the screen finishes, today is stored as ad-free in ad_free_prefs,
        // and the full-screen ad is no longer due.
        assertTrue(activity.isFinishing)
        assertTrue(app.getSharedPreferences("ad_free_prefs", 0).getBoolean("is_ad_free_today", false))
        assertFalse(AdManager2.instance.shouldShowFullScreenAd(app))
    }

    @Test
    fun getTemplateAnswersEachStyleId() {
        val templates = AdTemplates()
        // Style ids 3, 5 and 16 share the first full-screen template; 2 and 99 map to the same row
        // template.
        val expected = mapOf(2 to AdTemplates.rowTemplates[2], 3 to AdTemplates.fullscreenTemplates[0], 4 to AdTemplates.rowTemplates[1],
            5 to AdTemplates.fullscreenTemplates[0], 15 to AdTemplates.cardTemplates[0], 16 to AdTemplates.fullscreenTemplates[0], 99 to AdTemplates.rowTemplates[2])
        // assertSame checks identity, so getTemplate must return the shared template object
        // itself, not an equal copy.
        for ((id, template) in expected) assertSame("tplid $id", template, templates.getTemplate(AdContext(), 0, id))
    }
}

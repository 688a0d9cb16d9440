/*
 * Checks the start chain: the privacy dialog on the launcher, the splash screen and MainActivity,
 * plus the splash error path and a config refresh. Each test begins with TestSupport.reset. Tests
 * that change the shared server.config or a system property put the old value back in a finally
 * block. Activities are built one by one from the intents Robolectric records as started.
 */
package com.belmenia.app

import android.os.Looper
import android.view.View
import android.widget.Button
import app.network.PlayerSettings
import app.store.ConfigRepository
import com.belmenia.app.widgets.ExtendedBottomNavigationView
import com.google.gson.JsonArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class StartChainTest {

    private val server get() = TestSupport.server

    @Before
    fun setUp() = TestSupport.reset()

    @Test
    fun firstRunShowsPrivacyDialogAndAgreeLeadsThroughSplashToMain() {
        // The current labels are saved so finally can put them back.
        val labels = server.config.getAsJsonObject("color").get("bottomLabel")
        // These labels differ from the ones MainActivityTest expects, so seeing them in the menu
        // shows they came from the server config.
        server.config.getAsJsonObject("color").add("bottomLabel", JsonArray().apply { listOf("发现", "排行", "问答", "我").forEach { add(it) } })
        try {
            val launcher = Robolectric.buildActivity(PrivacyLauncherActivity::class.java).setup().get()
            val dialog = ShadowDialog.getLatestDialog()
            assertTrue(dialog.isShowing)
            dialog.findViewById<Button>(R.id.W).performClick()
            val prefs = launcher.getSharedPreferences("app_prefs", 0)
            // Agreeing must persist privacy_policy_agreed in app_prefs.
            assertTrue(prefs.getBoolean("privacy_policy_agreed", false))

            val splashIntent = shadowOf(launcher).nextStartedActivity
            assertEquals(SplashActivity::class.java.name, splashIntent.component!!.className)
            val splash = Robolectric.buildActivity(SplashActivity::class.java, splashIntent).setup().get()
            // The lambda stores the captured intent in the mainIntent field while returning
            // whether one was started.
            TestSupport.waitFor { shadowOf(splash).nextStartedActivity?.also { mainIntent = it } != null }
            assertEquals(MainActivity::class.java.name, mainIntent!!.component!!.className)

            // MainActivity is built with a fresh intent, and only its bottom menu labels are
            // checked.
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val menu = main.findViewById<ExtendedBottomNavigationView>(R.id.L).menu
            assertEquals(listOf("发现", "排行", "问答", "我"), (0 until menu.size()).map { menu.getItem(it).title.toString() })
        } finally {
            server.config.getAsJsonObject("color").add("bottomLabel", labels)
        }
    }

    /**
     * JUnit creates a new test instance per test method, so this starts as null in each test.
     */
    private var mainIntent: android.content.Intent? = null

    @Test
    fun refuseClosesTheApp() {
        val launcher = Robolectric.buildActivity(PrivacyLauncherActivity::class.java).setup().get()
        // The j0 button must finish the launcher without starting another activity.
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.j0).performClick()
        assertTrue(launcher.isFinishing)
        assertNull(shadowOf(launcher).nextStartedActivity)
    }

    @Test
    fun splashShowsErrorWhenServerIsDownAndRetries() {
        val address = System.getProperty("belmenia.config.url")
        // Nothing is expected to listen on port 1, so the config load fails. The previous address
        // is restored in finally.
        System.setProperty("belmenia.config.url", "http://127.0.0.1:1/cache/index/config.json")
        val splash = try {
            Robolectric.buildActivity(SplashActivity::class.java).setup().get().also {
                // Gives the background request real time to fail. idleFor then moves the looper
                // clock past LOAD_TIMEOUT_MS, so a task posted with that delay also runs.
                Thread.sleep(500)
                shadowOf(Looper.getMainLooper()).idleFor(SplashActivity.LOAD_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            }
        } finally {
            System.setProperty("belmenia.config.url", address)
        }
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.ua).visibility)
        val retry = splash.findViewById<Button>(R.id.x0)
        assertEquals(View.VISIBLE, retry.visibility)
        // The retry happens after the config URL has been restored, and it must lead to a started
        // activity.
        retry.performClick()
        TestSupport.waitFor { shadowOf(splash).nextStartedActivity != null }
    }

    @Test
    fun configChangeOnServerReachesPlayerSettingsAfterRefresh() {
        val app = RuntimeEnvironment.getApplication()
        val color = server.config.getAsJsonObject("color")
        val old = color.get("bgWhite")
        color.addProperty("bgWhite", "#FF123456")
        try {
            ConfigRepository.obtain(app).refresh()
            // Polled until PlayerSettings reports the colour written into the server config.
            TestSupport.waitFor { PlayerSettings.getBgWhite(app) == "#FF123456" }
            // takeIf turns a mismatch into null, so assertNotNull fails unless the other link
            // equals the server base.
            assertNotNull(PlayerSettings.getOtherLink(app).takeIf { it == server.base })
        } finally {
            color.add("bgWhite", old)
        }
    }
}

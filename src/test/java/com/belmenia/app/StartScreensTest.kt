/*
 * Checks the splash, the privacy dialog, settings with its policy pages, search and the ad-free
 * screen through TestSupport.assertUsable, with the night flag passed to DayAndNight. The splash
 * and privacy tests return early when night is set and call TestSupport.reset themselves. The
 * other tests use the state as they find it. The splash error case points the config URL at port 1
 * and moves the looper clock past the load timeout.
 */
package com.belmenia.app

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.belmenia.app.ui.activity.SearchActivity
import com.belmenia.app.ui.activity.SearchResultActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.TimeUnit

/** The start screens, settings, search results and the ad-free screen as a user sees them, by day and by night. */
class StartScreensTest(night: Boolean) : DayAndNight(night) {

    @Test
    fun splashLoadingThenConfigErrorWithRetry() {
        if (night) return  // the splash does not read the theme
        TestSupport.reset()
        val address = System.getProperty("belmenia.config.url")
        // Nothing is expected to listen on port 1, so the config load fails until finally restores
        // the address.
        System.setProperty("belmenia.config.url", "http://127.0.0.1:1/cache/index/config.json")
        val splash = try {
            Robolectric.buildActivity(SplashActivity::class.java).setup().get().also {
                Thread.sleep(500)
                // Checked after 500 ms of real time but before the looper clock is advanced, so
                // the loading state is still on screen.
                TestSupport.assertUsable(it.window.decorView, "splash-loading", R.id.k4, R.id.J9, R.id.q6, R.id.Xb, R.id.nc)
                // Once the clock passes LOAD_TIMEOUT_MS the error state shows. It is checked after
                // the property has been restored.
                shadowOf(Looper.getMainLooper()).idleFor(SplashActivity.LOAD_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            }
        } finally {
            System.setProperty("belmenia.config.url", address)
        }
        TestSupport.assertUsable(splash.window.decorView, "splash-error", R.id.k4, R.id.J9, R.id.ua, R.id.x0, R.id.nc)
        splash.findViewById<View>(R.id.x0).performClick()
        TestSupport.waitFor { shadowOf(splash).nextStartedActivity != null }
    }

    @Test
    fun privacyDialogShowsTheTextAndBothButtons() {
        if (night) return  // the privacy dialog does not read the theme
        TestSupport.reset()
        Robolectric.buildActivity(PrivacyLauncherActivity::class.java).setup()
        val dialog = ShadowDialog.getLatestDialog()
        TestSupport.assertUsable(dialog.window!!.decorView, "privacy-dialog", R.id.kc, R.id.ea, R.id.gb, R.id.j0, R.id.W)
    }

    @Test
    fun settingsRowsAndThePolicyPagesTheyOpen() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // l9 and m9 become visible only later, so both are awaited before the check.
        TestSupport.waitFor { settings.findViewById<View>(R.id.l9).visibility == View.VISIBLE && settings.findViewById<View>(R.id.m9).visibility == View.VISIBLE }
        TestSupport.assertUsable(settings.window.decorView, "settings", R.id.o, R.id.X8, R.id.E8, R.id.O1, R.id.A8, R.id.fc, R.id.M1,
            R.id.u5, R.id.l9, R.id.v5, R.id.m9, R.id.t5, R.id.x9, R.id.D5, R.id.F5)

        // Each policy row is paired with the title its page must contain.
        for ((row, title) in listOf(R.id.D5 to "隐私政策", R.id.F5 to "用户协议")) {
            // Names the check after the row's resource entry, for example webview-D5 for the first
            // row.
            val name = settings.resources.getResourceEntryName(row)
            settings.findViewById<View>(row).performClick()
            val intent = shadowOf(settings).nextStartedActivity
            // The URL in the intent's extra_url is fetched with OkHttp on the test thread. This
            // checks that the server answers with status 200 and a page holding the row's title.
            val page = OkHttpClient().newCall(Request.Builder().url(intent.getStringExtra("extra_url")!!).build()).execute()
            assertEquals(200, page.code)
            assertTrue(page.body!!.string().contains(title))
            val web = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
            TestSupport.assertUsable(web.window.decorView, "webview-$name", android.R.id.home, android.R.id.title)
            // The home item must finish the web page.
            web.findViewById<View>(android.R.id.home).performClick()
            assertTrue(web.isFinishing)
        }
    }

    @Test
    fun searchAndItsResultsWithBackAndSearchTappable() {
        val entry = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        entry.findViewById<EditText>(R.id.search_input).setText("演员")
        entry.findViewById<View>(R.id.search_go).performClick()
        // The results activity is built from the intent the search_go click started.
        val results = Robolectric.buildActivity(SearchResultActivity::class.java, shadowOf(entry).nextStartedActivity).setup().get()
        val count = results.findViewById<TextView>(R.id.T6)
        // Waits for the count text that the query 演员 should produce.
        TestSupport.waitFor { count.text.toString() == "找到 10 个结果" }
        TestSupport.assertUsable(results.window.decorView, "search-results", R.id.o, R.id.Q7, R.id.M7, R.id.T6, R.id.R7, R.id.video_title, R.id.tv_tag_type)

        // A query with no match, entered on the results screen, must change T6 to the no-result
        // text.
        results.findViewById<EditText>(R.id.Q7).setText("不存在的片名")
        results.findViewById<View>(R.id.M7).performClick()
        TestSupport.waitFor { count.text.toString() == "未找到相关视频" }
        // The o view must finish the results screen.
        results.findViewById<View>(R.id.o).performClick()
        assertTrue(results.isFinishing)

        // A new search screen is built after the searches above and then checked.
        val again = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        TestSupport.assertUsable(again.window.decorView, "search", R.id.search_input, R.id.search_go, R.id.search_history_clear, R.id.u3, R.id.e2)
    }

    @Test
    fun adFreeScreenShowsTitleBackAndRowButtons() {
        val screen = Robolectric.buildActivity(AdFreeActivity::class.java).setup().get()
        // Checked right after setup, with no wait for asynchronous work.
        TestSupport.assertUsable(screen.window.decorView, "ad-free", R.id.Y, R.id.ia, R.id.Fa, R.id.kc, R.id.y9)
    }
}

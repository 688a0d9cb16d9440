/*
 * Robolectric tests for SettingsActivity: the two cache-size labels and their clear actions, four
 * switches that must survive recreating the screen, the day-mode switch and its broadcast, and the
 * privacy-policy link into WebViewActivity. Files are written into the app's cacheDir and filesDir
 * before the screen opens, so the sizes it shows can be predicted from their byte counts.
 */
package com.belmenia.app.account

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.Switch
import android.widget.TextView
import com.belmenia.app.R
import com.belmenia.app.SettingsActivity
import com.belmenia.app.TestSupport
import com.belmenia.app.WebViewActivity
import com.belmenia.app.account.AccountSupport.app
import com.belmenia.app.account.AccountSupport.waitToast
import com.belmenia.app.utils.ThemeManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    @Before
    fun setUp() = TestSupport.useServerConfig()

    /**
     * Returns the controller, so a test can destroy the screen and build a new one.
     */
    private fun open() = Robolectric.buildActivity(SettingsActivity::class.java).setup()

    @Test
    fun cacheSizeShowsAndClearingEmptiesTheFolders() {
        // 1536 bytes in cacheDir plus 1024 bytes in recommend_cache make 2560 bytes, which is 2.5
        // KB at 1024 bytes per KB; the l9 label must count both folders.
        File(app.cacheDir, "a.bin").writeBytes(ByteArray(1536))
        File(app.filesDir, "recommend_cache").apply { mkdirs() }.resolve("r.json").writeBytes(ByteArray(1024))
        val screen = open().get()
        val size = screen.findViewById<TextView>(R.id.l9)
        TestSupport.waitFor { size.visibility == View.VISIBLE }
        assertEquals("2.5KB", size.text.toString())
        screen.findViewById<View>(R.id.u5).performClick()
        waitToast("清理完毕")
        // Clearing must empty cacheDir and recommend_cache, not merely hide the label.
        assertTrue(app.cacheDir.listFiles()!!.isEmpty())
        assertTrue(File(app.filesDir, "recommend_cache").listFiles()!!.isEmpty())
        // After clearing, the label is expected to become visible again showing "0B".
        TestSupport.waitFor { size.visibility == View.VISIBLE && size.text.toString() == "0B" }
    }

    @Test
    fun onlineCacheClears() {
        // 2048 bytes under exo_video_cache should read as 2.0KB on m9, while the 10-byte other.bin
        // outside it must be neither counted nor deleted.
        val exo = File(app.cacheDir, "exo_video_cache").apply { mkdirs() }
        File(exo, "seg.exo").writeBytes(ByteArray(2048))
        File(app.cacheDir, "other.bin").writeBytes(ByteArray(10))
        val screen = open().get()
        val size = screen.findViewById<TextView>(R.id.m9)
        TestSupport.waitFor { size.visibility == View.VISIBLE }
        assertEquals("2.0KB", size.text.toString())
        screen.findViewById<View>(R.id.v5).performClick()
        waitToast("在线播放缓存已清理")
        assertTrue(exo.listFiles()!!.isEmpty())
        assertTrue(File(app.cacheDir, "other.bin").exists())
    }

    @Test
    fun eachSwitchPersistsAcrossARestart() {
        val ids = listOf(R.id.E8, R.id.A8, R.id.O1, R.id.M1)
        val first = open()
        // The starting states are recorded first, so the test holds whatever the switches were set
        // to before it ran.
        val before = ids.map { first.get().findViewById<Switch>(it).isChecked }
        ids.forEach { first.get().findViewById<Switch>(it).performClick() }
        // The first screen is destroyed before the second opens, so the inverted states must come
        // from stored settings rather than the old activity.
        first.pause().stop().destroy()
        val again = open().get()
        assertEquals(before.map { !it }, ids.map { again.findViewById<Switch>(it).isChecked })
    }

    @Test
    fun daySwitchChangesTheFlagAndBroadcasts() {
        val received = mutableListOf<Intent>()
        // The receiver is registered before the screen opens, so it cannot miss the broadcast that
        // the M1 click sends.
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { received.add(intent) }
        }, IntentFilter("com.belmenia.app.ACTION_DAY_MODE_CHANGED"), Context.RECEIVER_NOT_EXPORTED)
        val screen = open().get()
        // The mode is read before the click, so the test works from either starting mode and
        // expects it inverted.
        val day = ThemeManager.getInstance(app).isDayMode()
        screen.findViewById<Switch>(R.id.M1).performClick()
        TestSupport.waitFor { received.isNotEmpty() }
        assertEquals(!day, ThemeManager.getInstance(app).isDayMode())
        // The expected fc text is chosen by the mode before the click.
        assertEquals(if (day) "切换主题为日间模式" else "切换主题为夜间模式", screen.findViewById<TextView>(R.id.fc).text.toString())
    }

    @Test
    fun policyLinkOpensTheConfigsPage() {
        val screen = open().get()
        screen.findViewById<View>(R.id.D5).performClick()
        val intent = shadowOf(screen).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
        assertEquals(TestSupport.server.base + "/api/yinsi.html", intent.getStringExtra("extra_url"))
        val web = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        // The WebView is reached as the second child of the content view's first child, so it
        // depends on the activity's view hierarchy keeping that order.
        val webView = (web.window.decorView.findViewById<View>(android.R.id.content) as android.view.ViewGroup)
            .let { (it.getChildAt(0) as android.view.ViewGroup).getChildAt(1) as android.webkit.WebView }
        // The WebView must have loaded exactly the URL passed in extra_url.
        assertEquals(intent.getStringExtra("extra_url"), shadowOf(webView).lastLoadedUrl)
        assertFalse(web.isFinishing)
    }
}

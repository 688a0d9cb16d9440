/*
 * Checks the share poster, the referral list, category paging and the startup notice against the
 * server TestSupport runs. setUp resets TestSupport, stores a fixed device id in app_prefs before
 * DeviceIdCache is initialised, and loads the server's config into ConfigRepository. Tests that
 * change server.config or the server's referral records restore them in finally blocks, because
 * later tests read the same objects. Results are awaited with TestSupport.waitFor or read from the
 * intents and dialogs that Robolectric records.
 */
package com.belmenia.app

import android.content.Intent
import android.graphics.BitmapFactory
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.store.ConfigRepository
import app.store.DeviceIdCache
import com.belmenia.app.ui.activity.PromotionListActivity
import com.belmenia.app.ui.activity.ShareActivity
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stub.server.ShareApi
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ShareTest {

    private val server get() = TestSupport.server
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestSupport.reset()
        // The poster test expects this id, dev-share-1, in the decoded QR text, so it is written
        // before DeviceIdCache.init is called.
        app.getSharedPreferences("app_prefs", 0).edit().putString("cached_android_id", "dev-share-1").apply()
        DeviceIdCache.getInstance().init(app)
        loadConfig()
    }

    /**
     * Serialises server.config with the server's Gson and passes the text to updateConfig. The
     * notice test calls this again after changing the config.
     */
    private fun loadConfig() = ConfigRepository.obtain(app).updateConfig(server.gson.toJson(server.config))

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun posterCarriesReferralQrAndIsSavedAndShared() {
        val activity = Robolectric.buildActivity(ShareActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.shareSave).performClick()
        // Saving ends in a share chooser, which Robolectric records instead of showing.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The poster written to the cache directory must not be empty.
        val file = File(app.cacheDir, "share_poster.jpg")
        assertTrue(file.length() > 0)
        val poster = file.readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        // Copies the decoded bitmap into the ARGB int array that RGBLuminanceSource takes.
        val pixels = IntArray(poster.width * poster.height).also { poster.getPixels(it, 0, poster.width, 0, 0, poster.width, poster.height) }
        // MultiFormatReader throws when it finds no code, so an unreadable poster fails the test
        // here.
        val text = MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(poster.width, poster.height, pixels)))).text
        assertEquals("${server.base}/#@#dev-share-1", text)
    }

    @Test
    fun referralListShowsServerRecordsOrEmptyView() {
        val empty = Robolectric.buildActivity(PromotionListActivity::class.java).setup().get()
        // With no referrals yet, the E2 view must turn visible.
        TestSupport.waitFor { empty.findViewById<View>(R.id.E2).visibility == View.VISIBLE }

        server.log.clear()
        // Registers new-device-7 as referred by dev-share-1 with a direct POST. Reading the input
        // stream sends the request and waits for the reply.
        java.net.URL("${server.base}/vc/api/user/recommend").openConnection().let { it as java.net.HttpURLConnection }.run {
            requestMethod = "POST"; doOutput = true
            outputStream.write("""{"deviceCode":"new-device-7","referrer":"dev-share-1"}""".toByteArray())
            inputStream.readBytes()
        }
        // The referral is removed from ShareApi in finally, so it cannot reach another test's
        // empty-list case.
        try {
            val list = Robolectric.buildActivity(PromotionListActivity::class.java).setup().get()
            val rv = list.findViewById<RecyclerView>(R.id.N6)
            // Exactly one row is expected: the referral posted above.
            TestSupport.waitFor { rv.visibility == View.VISIBLE && rv.childCount == 1 }
            assertEquals("设备码：new-device-7", rv.getChildAt(0).findViewById<TextView>(R.id.ma).text.toString())
            assertEquals(View.GONE, list.findViewById<View>(R.id.E2).visibility)
        } finally {
            ShareApi.referrals.clear()
        }
    }

    @Test
    fun categoryOpensItsVideosAndPagesOn() {
        val categories = Robolectric.buildActivity(CategoryActivity::class.java).setup().get()
        val grid = categories.findViewById<RecyclerView>(R.id.M6)
        // Waits for the category grid to lay out its rows. The row whose V9 reads 电视剧 is then
        // clicked, and first() throws if no row does.
        TestSupport.waitFor { grid.childCount > 0 }
        (0 until grid.childCount).map { grid.getChildAt(it) }.first { it.findViewById<TextView>(R.id.V9).text == "电视剧" }.performClick()
        val intent = shadowOf(categories).nextStartedActivity
        val list = Robolectric.buildActivity(CategoryMangaActivity::class.java, intent).setup().get()
        val rv = list.findViewById<RecyclerView>(R.id.categoryMangaList)
        // Page 1 of the 电视剧 category must have been requested, with more than one item shown.
        TestSupport.waitFor { server.log.contains("GET /cache/zhaopian/电视剧/全部/全部/全部/最新/1.json") && rv.adapter!!.itemCount > 1 }
        // The next page loads when the list is scrolled to its end.
        rv.scrollToPosition(rv.adapter!!.itemCount - 1)
        // Scrolling to the last item must request page 2.
        TestSupport.waitFor { server.log.contains("GET /cache/zhaopian/电视剧/全部/全部/全部/最新/2.json") }
        // Four items in all once page 2 is added.
        TestSupport.waitFor { rv.adapter!!.itemCount == 4 }
    }

    @Test
    fun startupNoticeShowsOnceWhenConfigAsks() {
        // Changes the app section of the shared server config in place. saved is a deep copy used
        // to put the four keys back.
        val cfg = server.config.getAsJsonObject("app")
        val saved = cfg.deepCopy()
        cfg.addProperty("openNotice", "1")
        cfg.addProperty("openNoticeCiShu", 1)
        cfg.addProperty("noticeleixing", 1)
        cfg.add("fuwenbennotice", server.gson.toJsonTree(mapOf("title" to "维护通知", "content" to "<p style=\"color:rgb(255,0,0)\">今晚停机</p>", "footer" to "运营团队")))
        try {
            loadConfig()
            // The first launch after the config change must show the notice dialog.
            Robolectric.buildActivity(MainActivity::class.java).setup()
            val dialog = ShadowDialog.getLatestDialog()
            assertEquals("维护通知", dialog.findViewById<TextView>(R.id.tvTitle).text.toString())
            // The markup in content is not part of the shown text. trim removes surrounding
            // whitespace.
            assertEquals("今晚停机", dialog.findViewById<TextView>(R.id.tvContent).text.toString().trim())
            dialog.findViewById<View>(R.id.btnConfirm).performClick()
            // Forgets the recorded dialogs, so a null from the next getLatestDialog means the
            // second launch showed none.
            ShadowDialog.reset()
            Robolectric.buildActivity(MainActivity::class.java).setup()
            assertEquals(null, ShadowDialog.getLatestDialog())
        } finally {
            // JsonObject.add stores JSON null when saved.get returns null, so a key that was
            // absent comes back as null instead of being removed.
            for (key in listOf("openNotice", "openNoticeCiShu", "noticeleixing", "fuwenbennotice")) cfg.add(key, saved.get(key))
        }
    }
}

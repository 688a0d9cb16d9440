/*
 * Drives VideoPlayerDetailActivity under Robolectric against the shared ApiServer. Each test opens
 * the page either through a start function, whose launched intent is taken from the application's
 * shadow, or through a hand-built intent. It then polls with TestSupport.waitFor while moving the
 * main looper's clock a little, so player timers and list layout can run. setUp reloads the server
 * config and reports Wi-Fi before every test, and tearDown destroys the last page opened and calls
 * the player-cache cleanup. The assertions read page text, episode rows, cache keys, server log
 * entries after a mark, saved history and progress preferences.
 */
package com.belmenia.app

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.telephony.TelephonyManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.hls.preload.CachedPlayer
import app.network.PlayerSettings
import com.belmenia.app.data.MangaItem
import com.belmenia.app.data.manager.HistoryManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import stub.server.MediaApi
import stub.server.PlayerApi
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VideoPlayerDetailActivityTest {

    private val server get() = TestSupport.server
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Controller of the page last opened by open(intent). tearDown uses it to destroy the page,
     * and tests use it as this.page to pause or resume. It stays null when a test opens nothing,
     * and the safe calls in tearDown then do nothing.
     */
    private var page: ActivityController<VideoPlayerDetailActivity>? = null

    @Before
    fun setUp() {
        // useServerConfig first clears the app's singletons, so state from the previous test is
        // gone before the config loads and the app's link points at the server.
        TestSupport.useServerConfig()
        // Every test starts on Wi-Fi; the mobile-data test overrides this with TYPE_MOBILE before
        // opening its page.
        network(ConnectivityManager.TYPE_WIFI)
    }

    @After
    fun tearDown() {
        page?.pause()?.stop()?.destroy()
        // Runs only after the page has gone through pause, stop and destroy, so the page's player
        // has finished its lifecycle before the cache call.
        CachedPlayer.cleanupCacheIfIdle()
    }

    /**
     * Sets the shadow ConnectivityManager's active network to a connected, available network of
     * the given type with an LTE subtype.
     */
    private fun network(type: Int) = shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
        ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED))

    /** Runs a start function as a list does and opens the page it asks for. */
    private fun open(start: (Context) -> Unit): VideoPlayerDetailActivity {
        // The start function launches from the application context, so the intent is recorded on
        // the application's shadow, not on any activity.
        start(app)
        // nextStartedActivity takes the intent that start just recorded; if start launched
        // nothing, the result is null and the call fails.
        val intent: Intent = shadowOf(app).nextStartedActivity
        return open(intent)
    }

    /**
     * setup() runs the activity through create, start, resume and visible before the page is
     * returned, and the controller is kept in page.
     */
    private fun open(intent: Intent) =
        Robolectric.buildActivity(VideoPlayerDetailActivity::class.java, intent).setup().also { page = it }.get()

    private fun VideoPlayerDetailActivity.episodes() = findViewById<RecyclerView>(R.id.rv_episodes)

    /** Waits for the player to report playing, moving the clock its timers run on a little each time. */
    private fun VideoPlayerDetailActivity.waitPlaying() = TestSupport.waitFor(20) {
        // waitFor only idles the looper without moving time, so each poll also advances the clock
        // 10 ms to let delayed player messages fire until the state reads 播放中.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); controller.stateView.text == "播放中"
    }

    /** A row of a list, once the list has been laid out (frames need the clock to move). */
    private fun RecyclerView.row(position: Int): RecyclerView.ViewHolder {
        // Rows exist only after a layout pass, which needs the clock to move. Since waitFor fails
        // on timeout, the !! below runs only once a holder is found.
        TestSupport.waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); findViewHolderForAdapterPosition(position) != null }
        return findViewHolderForAdapterPosition(position)!!
    }

    @Test
    fun openFromListShowsDetailAndEpisodes() {
        val page = open { VideoPlayerDetailActivity.start(it, MangaItem(manhuaid = 1004, manhuaming = "长安风云"), 0) }
        // Waits until the adapter holds all six episodes before reading rows.
        TestSupport.waitFor { page.episodes().adapter?.itemCount == 6 }
        assertEquals("长安风云", page.findViewById<TextView>(R.id.tv_video_title).text.toString())
        assertEquals("电视剧 / 古装 / 中国大陆 / 2023", page.findViewById<TextView>(R.id.tv_video_meta).text.toString())
        // Positions are zero-based, so row 1 is the second episode, 第2集.
        assertEquals("第2集", (page.episodes().row(1) as PlayUrlAdapter.AudioItemHolder).titleView.text.toString())
        // Related: the other TV series.
        val related = page.findViewById<RecyclerView>(R.id.rv_related)
        TestSupport.waitFor { (related.adapter?.itemCount ?: 0) > 0 }
        // Expected related titles are the server's other 电视剧 videos, excluding 1004 itself; only
        // the first row is checked, and its order among them is not.
        val series = server.videos.filter { it.get("fenlei").asString == "电视剧" && it.get("videoId").asInt != 1004 }
            .map { it.get("videoName").asString }
        assertTrue(related.row(0).itemView.findViewById<TextView>(R.id.tv_related_title).text.toString() in series)
    }

    @Test
    fun playbackFetchesSegmentsIntoTheCache() {
        val page = open { VideoPlayerDetailActivity.start(it, MangaItem(manhuaid = 1001), 1) }
        page.waitPlaying()
        // Each segment path is matched with endsWith, because a cache key may carry more than the
        // path, such as the host.
        val segments = (0 until MediaApi.SEGMENTS).map { "/media/1001/1/720/seg$it.ts" }
        TestSupport.waitFor { segments.all { s -> CachedPlayer.sharedCache!!.keys.any { it.endsWith(s) } } }
        // A positive cacheSpace shows that bytes were stored, not just keys.
        assertTrue(CachedPlayer.sharedCache!!.cacheSpace > 0)
    }

    @Test
    fun pickAnotherEpisode() {
        val page = open { VideoPlayerDetailActivity.start(it, MangaItem(manhuaid = 1005), 0) }
        // Position 2 is the third episode, so the source URL ends in /3/index.m3u8: URL number =
        // position + 1.
        page.row2Click()
        TestSupport.waitFor { CachedPlayer.activePlayer?.sourceUrl?.endsWith("/media/1005/3/index.m3u8") == true }
        page.waitPlaying()
        val holder = page.episodes().row(2) as PlayUrlAdapter.AudioItemHolder
        // Only the row of the playing episode animates its bar; row 0, the episode first opened,
        // has stopped.
        assertTrue(holder.barView.isAnimating)
        assertFalse((page.episodes().row(0) as PlayUrlAdapter.AudioItemHolder).barView.isAnimating)
    }

    private fun VideoPlayerDetailActivity.row2Click() {
        TestSupport.waitFor { episodes().adapter?.itemCount == 6 }
        episodes().row(2).itemView.performClick()
    }

    @Test
    fun changeSpeed() {
        val page = open { VideoPlayerDetailActivity.start(it, MangaItem(manhuaid = 1002), 0) }
        page.waitPlaying()
        page.findViewById<TextView>(R.id.btn_speed).performClick()
        // The speed button opens a dialog, and the latest one shown is the speed picker.
        val dialog = ShadowDialog.getLatestDialog()
        try {
            // Row 4 of the speed options is the one that sets 1.5, as the assertions check on both
            // the stored setting and the video view.
            dialog.findViewById<RecyclerView>(R.id.rvSpeedOptions).row(4).itemView.performClick()
            assertEquals(1.5f, PlayerSettings.getNormalPlaybackSpeed(app))
            assertEquals(1.5f, page.videoView.speed)
            assertFalse(dialog.isShowing)
        } finally {
            // Runs even if an assertion fails, so the stored speed goes back to 1.0.
            PlayerSettings.setNormalPlaybackSpeed(app, 1.0f)
        }
    }

    @Test
    fun resumeHistoryItemAtItsPosition() {
        // Index 3 opens the fourth episode (the URL ends /4/) at 6000 ms, as the asserts below
        // check.
        val page = open { VideoPlayerDetailActivity.start(it, MangaItem(manhuaid = 1004), 3, false, 6000L, 0) }
        page.waitPlaying()
        assertTrue(page.videoView.currentPosition >= 6000L)
        assertTrue(CachedPlayer.activePlayer!!.sourceUrl.endsWith("/media/1004/4/index.m3u8"))
        assertEquals(3, (page.episodes().adapter as PlayUrlAdapter).selectedPosition)
        // Leaving the page writes the watch history: "<episode number>--<mm:ss>".
        this.page!!.pause()
        val history = HistoryManager.getInstance(app)
        // 4--00:0 means episode 4 at a position under ten seconds, e.g. 00:06. The stored index
        // stays zero-based (3).
        TestSupport.waitFor { history.getHistoryByMangaIdSync(1004)?.currentChapterTitle?.startsWith("4--00:0") == true }
        assertEquals(3, history.getHistoryByMangaIdSync(1004)!!.currentChapterIndex)
    }

    @Test
    fun offlineEpisodePlaysFromItsFolderAndKeepsProgress() {
        // Builds an offline episode folder with each segment holding the server's own bytes for
        // 1004, episode 2, and a local playlist listing them at 2.0 s each and ending with
        // ENDLIST.
        val dir = File(app.filesDir, "downloads/长安风云/第2集").apply { mkdirs() }
        val playlist = StringBuilder("#EXTM3U\n#EXT-X-TARGETDURATION:2\n")
        for (i in 0 until MediaApi.SEGMENTS) {
            File(dir, "seg$i.ts").writeBytes(MediaApi.segment(1004, 2, i))
            playlist.append("#EXTINF:2.0,\nseg$i.ts\n")
        }
        File(dir, "index_local.m3u8").writeText(playlist.append("#EXT-X-ENDLIST\n").toString())
        // Only requests made after this mark are checked, so earlier config loading does not
        // count.
        val mark = server.log.size
        // Episode index 1 is the folder 第2集, and it gives the 1004_1_ prefix of the progress keys
        // checked below.
        val page = open(Intent(app, VideoPlayerDetailActivity::class.java)
            .putExtra("extra_manga_item", MangaItem(manhuaid = 1004, manhuaming = "长安风云"))
            .putExtra("extra_offline_episode_dir", dir.absolutePath)
            .putExtra("extra_episode_index", 1)
            .putExtra("extra_auto_play", true)
            .putExtra("extra_source", "offline"))
        page.waitPlaying()
        assertEquals("长安风云", page.findViewById<TextView>(R.id.tv_video_title).text.toString())
        // No /cache/videos/ or /media/ request means the detail and the segments both came from
        // the folder.
        assertTrue(server.log.drop(mark).none { it.contains("/cache/videos/") || it.contains("/media/") })
        TestSupport.waitFor { page.videoView.currentPosition > 0 }
        this.page!!.pause()
        // Progress keys are <id>_<index>_pos, _dur and _dir.
        val progress = app.getSharedPreferences("local_episode_progress", 0)
        assertTrue(progress.getLong("1004_1_pos", 0L) > 0L)
        assertEquals(10_000L, progress.getLong("1004_1_dur", 0L))
        assertEquals(dir.absolutePath, progress.getString("1004_1_dir", null))
        // Back on the page, playback goes on by itself.
        this.page!!.resume()
        // Right after resume the state reads 已暂停; playback starts again after the clock moves 300
        // ms.
        assertEquals("已暂停", page.controller.stateView.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        page.waitPlaying()
    }

    @Test
    fun detailThatFailsToDecryptShowsTheFailure() {
        // With 1006 in otherKey, the detail for 1006 fails to decrypt, as the toast asserted below
        // shows. The finally block removes it, so other tests are not affected.
        PlayerApi.otherKey.add(1006)
        try {
            val page = open { VideoPlayerDetailActivity.start(it, MangaItem(manhuaid = 1006), 0) }
            TestSupport.waitFor { page.controller.stateView.text == "视频信息加载失败" }
            assertEquals("视频信息解密失败，请稍后重试", ShadowToast.getTextOfLatestToast())
            // The failure leaves no episode adapter set and no active player.
            assertNull(page.episodes().adapter)
            assertNull(CachedPlayer.activePlayer)
        } finally {
            PlayerApi.otherKey.remove(1006)
        }
    }

    @Test
    fun onMobileDataThePageWaitsUnlessTheSwitchIsOn() {
        network(ConnectivityManager.TYPE_MOBILE)
        val mark = server.log.size
        val page = open { VideoPlayerDetailActivity.start(it, MangaItem(manhuaid = 1003), 0) }
        // On mobile data the page only reports its state; the log check then shows that no /media/
        // request went out after the mark.
        TestSupport.waitFor { page.controller.stateView.text == "当前为移动网络，未自动播放" }
        assertTrue(server.log.drop(mark).none { it.contains("/media/") })
    }
}

/*
 * Robolectric tests for episode downloads: queueing from the video page's picker, the
 * DownloadingActivity queue with pause and resume, the OfflineCacheActivity overview, per-episode
 * playback and deletion in LocalCacheActivity, and failure handling. setUp installs a test
 * WorkManager with a SynchronousExecutor and clears DownloadApi.requests. It also deletes
 * videoDir, so each test starts with no files for the fixture video. A finished download is
 * recognised when UnlockChecker marks the episode and DownloadManager's task list is empty.
 * MediaApi.gate and MediaApi.keyFails are static switches, set inside try and reset in finally so
 * later tests see defaults.
 */
package com.belmenia.app.download

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.belmenia.app.R
import com.belmenia.app.SelectableAdapter
import com.belmenia.app.TestSupport
import com.belmenia.app.VideoPlayerDetailActivity
import com.belmenia.app.data.MangaItem
import com.belmenia.app.data.PlayUrl
import com.belmenia.app.utils.ThemeManager
import com.belmenia.app.ui.activity.DownloadingActivity
import com.belmenia.app.ui.activity.LocalCacheActivity
import com.belmenia.app.ui.activity.OfflineCacheActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.server.DownloadApi
import stub.server.MediaApi
import unlock.UnlockChecker
import java.io.File
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class DownloadsTest {

    private val ctx: Context get() = RuntimeEnvironment.getApplication()
    /**
     * Fixture video 1004 with six episodes, ji 1 to 6, whose names are built from the number.
     */
    private val item = MangaItem(manhuaid = 1004, manhuaming = "长安风云", fenlei = "电视剧", fengmiantu = "/img/1004.png",
        playUrls = (1..6).map { PlayUrl(ji = it, name = "第${it}集") })
    /**
     * getExternalFilesDir returns null when external storage is unavailable, so the path falls
     * back to filesDir; episodes are stored under a folder named after the title.
     */
    private val videoDir get() = File(ctx.getExternalFilesDir("offline") ?: ctx.filesDir, "长安风云")

    @Before
    fun setUp() {
        TestSupport.useServerConfig()
        // The synchronous executor runs WorkManager's internal work on the calling thread instead
        // of a background pool.
        WorkManagerTestInitHelper.initializeTestWorkManager(ctx, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        DownloadApi.requests.clear()
        videoDir.deleteRecursively()
    }

    private fun download(vararg jis: Int) {
        DownloadManager.addTasks(ctx, item, jis.toList())
        // Done only when every requested episode is unlocked and the task list is empty, so a task
        // still in the list keeps this waiting.
        TestSupport.waitFor { jis.all { UnlockChecker.isUnlocked(ctx, 1004, it) } && DownloadManager.getTasks(ctx).isEmpty() }
    }

    /**
     * Lays out again on every call and returns only the attached children. These are the rows
     * currently on screen, not all adapter positions.
     */
    private fun rows(list: RecyclerView): List<android.view.View> {
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun episodesPickedOnVideoPageDownloadAsHlsAndPlainFile() {
        ThemeManager.getInstance(ctx).setWifiPlay(false)
        val page = Robolectric.buildActivity(VideoPlayerDetailActivity::class.java,
            VideoPlayerDetailActivity.createIntent(ctx, MangaItem(manhuaid = 1004, manhuaming = "长安风云"), 0)).setup().get()
        // The picker needs the episode list, so the test waits until all six play URLs have
        // loaded.
        TestSupport.waitFor { page.playUrls.size == 6 }
        page.findViewById<TextView>(R.id.btn_download).performClick()
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // A breadth-first walk of the dialog's view tree: each level is the children of the
        // previous one, and ifEmpty(null) ends the sequence at the first empty level. The first
        // RecyclerView found is the picker.
        val picker = generateSequence(listOf(dialog.window!!.decorView)) { level -> level.flatMap { v ->
            if (v is android.view.ViewGroup) (0 until v.childCount).map { v.getChildAt(it) } else emptyList() }.ifEmpty { null } }
            .flatten().filterIsInstance<RecyclerView>().first()
        // Rows are fetched again before each click, so the second click uses the layout after the
        // first selection; rows 0 and 1 are episodes 1 and 2.
        rows(picker)[0].performClick()
        rows(picker)[1].performClick()
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // The main looper is idled so the confirmation toast has been posted before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("已加入下载队列", ShadowToast.getTextOfLatestToast())

        TestSupport.waitFor { DownloadManager.getTasks(ctx).isEmpty() }
        assertTrue(UnlockChecker.isUnlocked(ctx, 1004, 1) && UnlockChecker.isUnlocked(ctx, 1004, 2))
        // Each request names one episode as the first entry of jids; sorting removes any
        // dependence on the order in which the work ran.
        assertEquals(listOf(1, 2), DownloadApi.requests.map { it.getAsJsonArray("jids")[0].asInt }.sorted())
        // Episode 1 is expected to be stored as HLS (segments, key file, a local playlist pointing
        // at keys/key.bin) and episode 2 as a single mp4 of FILE_SIZE bytes.
        assertEquals(MediaApi.SEGMENTS, File(videoDir, "1/segments").list()!!.size)
        assertTrue(File(videoDir, "1/keys/key.bin").exists())
        assertTrue(File(videoDir, "1/index_local.m3u8").readText().contains("URI=\"keys/key.bin\""))
        assertEquals(MediaApi.FILE_SIZE.toLong(), File(videoDir, "2/2.mp4").length())
        // video.json at the video folder's root must record the category.
        val season = JSONObject(File(videoDir, "video.json").readText())
        assertEquals("电视剧", season.getString("category"))
    }

    /**
     * Each row's status is the s8 text followed by the s6 text.
     */
    private fun status(list: RecyclerView) = rows(list).map {
        it.findViewById<TextView>(R.id.s8).text.toString() + it.findViewById<TextView>(R.id.s6).text
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun queueShowsProgressAndTaskPausesAndResumes() {
        val queue = Robolectric.buildActivity(DownloadingActivity::class.java).setup().get()
        val list = queue.findViewById<RecyclerView>(R.id.L6)
        MediaApi.gate = CountDownLatch(1)
        try {
            DownloadManager.addTasks(ctx, item, listOf(3))
            // The server holds the third of five segments: the row shows the share done so far.
            TestSupport.waitFor(25) { status(list).singleOrNull()?.let { it.startsWith("下载中") && it != "下载中0%" } == true }
            // A layout request and 100 ms of main-looper time let the row redraw before
            // assertUsable inspects the views.
            list.requestLayout()
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            TestSupport.assertUsable(queue.window.decorView, "downloading", R.id.Y, R.id.X8, R.id.k0, R.id.L6, R.id.Z1,
                R.id.T8, R.id.v8, R.id.q6, R.id.q8, R.id.s8, R.id.s6)
            // Clicking the row pauses the task, so the row's status is expected to read "已暂停".
            rows(list)[0].performClick()
            assertTrue(DownloadManager.getTasks(ctx).single().isStopped)
            assertEquals(listOf("已暂停"), status(list))
            // The gate is released before the resume click, so the resumed work can fetch the held
            // segment.
            MediaApi.gate!!.countDown()
            rows(list)[0].performClick()
            assertFalse(DownloadManager.getTasks(ctx).single().isStopped)
        } finally {
            // Releasing the gate here even after a failed assertion keeps the held request from
            // blocking later tests, and nulling it turns the hold off.
            MediaApi.gate?.countDown()
            MediaApi.gate = null
        }
        TestSupport.waitFor { UnlockChecker.isUnlocked(ctx, 1004, 3) }
        assertTrue(File(videoDir, "3/index_local.m3u8").exists())
    }

    @Test
    fun overviewListsVideoWithSizeAndEpisodePlaysOffline() {
        download(1)
        val overview = Robolectric.buildActivity(OfflineCacheActivity::class.java).setup().get()
        val groups = overview.findViewById<RecyclerView>(R.id.K6)
        // The test waits until the c8 size label ends with MB, so the overview has finished
        // measuring the folder.
        TestSupport.waitFor { rows(groups).firstOrNull()?.findViewById<TextView>(R.id.c8)?.text?.endsWith("MB") == true }
        val row = rows(groups)[0]
        assertEquals("长安风云", row.findViewById<TextView>(R.id.T8).text.toString())
        assertEquals("1个视频", row.findViewById<TextView>(R.id.Y1).text.toString())
        // The expected size sums every file under videoDir, including video.json, as MiB to one
        // decimal in Locale.US; for example, 3,145,728 bytes is "3.0 MB".
        val size = videoDir.walk().filter { it.isFile }.sumOf { it.length() }
        assertEquals(String.format(java.util.Locale.US, "%.1f MB", size / 1048576.0), row.findViewById<TextView>(R.id.c8).text.toString())

        row.performClick()
        // The episode list is built from the overview row's recorded intent, so it gets the folder
        // the overview chose.
        val local = Robolectric.buildActivity(LocalCacheActivity::class.java, shadowOf(overview).nextStartedActivity).setup().get()
        val episodes = local.findViewById<RecyclerView>(R.id.H6)
        TestSupport.waitFor { rows(episodes).isNotEmpty() }
        rows(episodes)[0].performClick()
        val play = shadowOf(local).nextStartedActivity
        assertEquals(VideoPlayerDetailActivity::class.java.name, play.component!!.className)
        val dir = File(play.getStringExtra("extra_offline_episode_dir")!!)
        // Non-empty lines that are not # tags are the segment paths, relative to the episode
        // folder. There must be SEGMENTS of them, and each file must be non-empty for offline
        // play.
        val media = File(dir, "index_local.m3u8").readLines().filter { it.isNotEmpty() && !it.startsWith("#") }
        assertEquals(MediaApi.SEGMENTS, media.size)
        assertTrue(media.all { File(dir, it).length() > 0 })
        assertEquals(1004, (play.getSerializableExtra("extra_manga_item") as MangaItem).manhuaid)
    }

    @Test
    fun deletingEpisodeThenVideoClearsMarks() {
        download(1, 3)
        // Built directly with a "videoDir" extra pointing at the fixture folder instead of opening
        // it from the overview.
        val local = Robolectric.buildActivity(LocalCacheActivity::class.java,
            android.content.Intent(ctx, LocalCacheActivity::class.java).putExtra("videoDir", videoDir.absolutePath)).setup().get()
        val episodes = local.findViewById<RecyclerView>(R.id.H6)
        TestSupport.waitFor { rows(episodes).size == 2 }
        // Clicks k0, selects the first row, then clicks g0. Only episode 1's mark and folder must
        // go, while episode 3 stays.
        local.findViewById<TextView>(R.id.k0).performClick()
        rows(episodes)[0].performClick()
        local.findViewById<TextView>(R.id.g0).performClick()
        assertFalse(UnlockChecker.isUnlocked(ctx, 1004, 1))
        assertFalse(File(videoDir, "1").exists())
        assertTrue(UnlockChecker.isUnlocked(ctx, 1004, 3))

        val overview = Robolectric.buildActivity(OfflineCacheActivity::class.java).setup().get()
        TestSupport.waitFor { rows(overview.findViewById(R.id.K6)).isNotEmpty() }
        overview.findViewById<TextView>(R.id.k0).performClick()
        // Clicking A0 selects every row, so its text changes to "取消全选".
        overview.findViewById<TextView>(R.id.A0).performClick()
        assertEquals("取消全选", overview.findViewById<TextView>(R.id.A0).text.toString())
        overview.findViewById<TextView>(R.id.h0).performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        assertFalse(UnlockChecker.isUnlocked(ctx, 1004, 3))
        // Deleting the whole video must clear the remaining episode's mark and remove its folder.
        assertFalse(videoDir.exists())
    }

    @Test
    fun downloadedEpisodeIsNotQueuedAgain() {
        download(1)
        // Toggling position 0, which is episode 1, must leave no selection, because that episode
        // is already downloaded.
        val picker = SelectableAdapter(item.playUrls!!.map { it.name }, item.playUrls, 1004, null, "", 0, ctx, null)
        picker.toggleSelection(0)
        assertTrue(picker.selectedIds.isEmpty())
        // addTasks returns 0 for an already-downloaded episode, and no new request reaches
        // DownloadApi beyond the first download's.
        assertEquals(0, DownloadManager.addTasks(ctx, item, listOf(1)))
        assertTrue(DownloadManager.getTasks(ctx).isEmpty())
        assertEquals(1, DownloadApi.requests.size)
    }

    @Test
    fun episodeWhoseKeyFailsStaysQueued() {
        MediaApi.keyFails = true
        try {
            DownloadManager.addTasks(ctx, item, listOf(1))
            val work = androidx.work.WorkManager.getInstance(ctx)
            // Waiting stops either when the episode is unlocked, which fails the next assertion,
            // or when some episode_download work has run at least once and is ENQUEUED again for a
            // retry.
            TestSupport.waitFor { UnlockChecker.isUnlocked(ctx, 1004, 1) ||
                work.getWorkInfosByTag("episode_download").get().any { it.runAttemptCount > 0 && it.state == androidx.work.WorkInfo.State.ENQUEUED } }
            assertFalse(UnlockChecker.isUnlocked(ctx, 1004, 1))
            // While the key keeps failing, the task for episode 1 stays in DownloadManager's list.
            assertEquals(listOf(1), DownloadManager.getTasks(ctx).map { it.episodeJi })
        } finally {
            MediaApi.keyFails = false
        }
    }
}

/*
 * Drives the video player page with its info, speed and download dialogs, then the history,
 * offline cache and favourites screens, through Robolectric activity controllers. It clicks views
 * as a user would and checks each screen with TestSupport.assertUsable. Two of the three tests
 * start from openPlayer, which launches VideoPlayerDetailActivity for video 1004 and keeps its
 * controller in player so tearDown can close it. Asynchronous results are awaited with
 * TestSupport.waitFor, and idleFrames advances the main looper 20 ms before its condition is read.
 * Before each test, setUp clears the history HistoryApi keeps, makes WorkManager run synchronously
 * and reports a connected Wi-Fi network.
 */
package com.belmenia.app

import android.app.Activity
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.hls.preload.CachedPlayer
import com.belmenia.app.data.MangaItem
import com.belmenia.app.data.manager.BookshelfManager
import com.belmenia.app.data.manager.HistoryManager
import com.belmenia.app.data.model.ReadingHistory
import com.belmenia.app.download.DownloadManager
import com.belmenia.app.ui.activity.BookshelfActivity
import com.belmenia.app.ui.activity.DownloadingActivity
import com.belmenia.app.ui.activity.HistoryActivity
import com.belmenia.app.ui.activity.LocalCacheActivity
import com.belmenia.app.ui.activity.OfflineCacheActivity
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import stub.server.HistoryApi
import unlock.UnlockChecker
import java.io.File
import java.time.Duration

/** The player page and its dialogs, the offline cache screens, the watch history and the favourites, each as a user sees it by day and by night. */
class PlayerScreensTest(night: Boolean) : DayAndNight(night) {

    /**
     * Read from Robolectric on every use rather than stored, so it refers to the application of
     * the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The cover URL of video 1004 on TestSupport's server. The favourite, the watch history and
     * the offline video.json are each expected to keep exactly this string.
     */
    private val cover get() = "${TestSupport.server.base}/img/cover1004.png"
    /**
     * Controller of the open player page. tearDown closes it if it is set, and the offline cache
     * test clears it after closing the page itself.
     */
    private var player: ActivityController<VideoPlayerDetailActivity>? = null

    @Before
    fun setUp() {
        // Clears the history held by HistoryApi, so rows left by an earlier test cannot satisfy
        // the history waits below.
        HistoryApi.store.clear()
        // With a SynchronousExecutor, work enqueued on WorkManager runs on the enqueuing thread.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        // Reports an active, connected Wi-Fi network to any code that asks ConnectivityManager.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED))
    }

    @After
    fun tearDown() {
        // The safe calls skip the teardown when no player page was opened or the test already
        // released it.
        player?.pause()?.stop()?.destroy()
        CachedPlayer.cleanupCacheIfIdle()
    }

    /** 长安风云 (电视剧, 6 episodes) opened from a list at its second episode, once its detail has come. */
    private fun openPlayer(): VideoPlayerDetailActivity {
        // Under Robolectric this start only records the intent on the application's shadow. The
        // next line takes that intent with nextStartedActivity and builds the activity from it.
        VideoPlayerDetailActivity.start(app, MangaItem(manhuaid = 1004, manhuaming = "长安风云"), 1, false, 0L, 0)
        // setup() moves the page through create, start and resume. The controller is kept in
        // player for tearDown.
        val page = Robolectric.buildActivity(VideoPlayerDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().also { player = it }.get()
        // Six play URLs mean the detail of the six-episode series has arrived.
        TestSupport.waitFor { page.playUrls.size == 6 }
        return page
    }

    /**
     * The receiver is not used. Each time TestSupport.waitFor evaluates this lambda, the main
     * looper is first advanced 20 ms, so posted layout and adapter updates run before condition is
     * read.
     */
    private fun Activity.idleFrames(condition: () -> Boolean) = TestSupport.waitFor {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); condition()
    }

    @Test
    fun playerDialogsAndHistoryRowWithEpisodeAndCover() {
        val page = openPlayer()
        // The episode list must have laid out one child per episode before the screen is checked.
        page.idleFrames { page.findViewById<RecyclerView>(R.id.rv_episodes).childCount == 6 }
        TestSupport.assertUsable(page.window.decorView, "player", R.id.tv_video_title, R.id.tv_video_meta, R.id.btn_video_info,
            R.id.btn_speed, R.id.btn_favorite, R.id.btn_download, R.id.rv_episodes, R.id.qa)
        page.findViewById<View>(R.id.btn_video_info).performClick()
        // getLatestDialog returns the dialog shown last, which here is the one the info button
        // opened.
        val info = ShadowDialog.getLatestDialog()
        TestSupport.assertUsable(info.window!!.decorView, "player_info_dialog", R.id.tvBottomSheetTitle, R.id.btnClose,
            R.id.tvCategorysLabel, R.id.tvCategoryValues, R.id.tvCategoryLabel, R.id.tvCategoryValue, R.id.tvActorLabel,
            R.id.tvCategoryActor, R.id.tvRegionLabel, R.id.tvRegionValue, R.id.tvYearLabel, R.id.tvYearValue,
            R.id.tvDescTitle, R.id.tvDescriptionValue)
        // Closed before the next button is tried, so only one dialog is on screen at a time.
        info.findViewById<View>(R.id.btnClose).performClick()

        page.findViewById<View>(R.id.btn_speed).performClick()
        val speed = ShadowDialog.getLatestDialog()
        // Waits for seven rows in the speed list, since the rows are laid out after the dialog
        // appears.
        page.idleFrames { speed.findViewById<RecyclerView>(R.id.rvSpeedOptions).childCount == 7 }
        TestSupport.assertUsable(speed.window!!.decorView, "player_speed_dialog", R.id.tvDialogTitle, R.id.ivClose,
            R.id.rvSpeedOptions, R.id.Fb, R.id.tvLongpressHint, R.id.tvLongpressSpeedValue, R.id.rvLongpressSpeedOptions,
            R.id.switchLongpressSlideLock, R.id.switchLeftLongpressRewind, R.id.tvCustomSpeedValue, R.id.sbCustomSpeed)
        speed.findViewById<View>(R.id.ivClose).performClick()

        page.findViewById<View>(R.id.btn_download).performClick()
        // The cast fails the test if the download button opens anything but an AlertDialog, and it
        // gives access to getButton.
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        TestSupport.assertUsable(picker.window!!.decorView, "player_download_picker", R.id.qa)
        picker.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()

        // Favourite and watch history keep the cover the lists showed.
        page.findViewById<View>(R.id.btn_favorite).performClick()
        // single() fails on zero or several bookshelf items, so the one click must add this video
        // exactly once, keeping the list's cover.
        assertEquals(cover, BookshelfManager.getInstance(app).getAllBookshelfItems().single().mangaCover)
        // Waits for playback to move past position 0, advancing the looper 10 ms per check, before
        // the page is paused.
        TestSupport.waitFor(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); page.videoView.currentPosition > 0 }
        player!!.pause()
        val history = HistoryManager.getInstance(app)
        // The history row appears asynchronously, so it is polled for until the entry for id 1004
        // exists.
        TestSupport.waitFor { history.getHistoryByMangaIdSync(1004) != null }
        assertEquals(cover, history.getHistoryByMangaIdSync(1004)!!.fengmiantu)

        // The history screen: the row reads 第2集; then every row is deleted.
        val activity = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        val pager = activity.findViewById<ViewPager2>(R.id.Wc)
        // A lambda, so each call looks the view up again. ViewPager2's fragment adapter tags each
        // page fragment "f" plus its item id, which with default ids is the position. This finds
        // the list of the page on screen, or null until that fragment has a view.
        val list = { activity.supportFragmentManager.findFragmentByTag("f${pager.currentItem}")?.view?.findViewById<RecyclerView>(R.id.O8) }
        // Waits until the list holds at least one row.
        activity.idleFrames { (list()?.childCount ?: 0) > 0 }
        // The first row's label matches the second episode that openPlayer started at.
        assertEquals("第2集", list()!!.getChildAt(0).findViewById<TextView>(R.id.H4).text.toString())
        TestSupport.assertUsable(activity.window.decorView, "history", R.id.Y, R.id.X8, R.id.u0, R.id.f5, R.id.H8,
            R.id.j5, R.id.La, R.id.H4, R.id.p5, R.id.g5, R.id.k5)

        activity.findViewById<View>(R.id.f5).performClick()
        TestSupport.assertUsable(activity.window.decorView, "history_edit", R.id.X7, R.id.V7, R.id.M0, R.id.x2)
        activity.findViewById<View>(R.id.V7).performClick()
        activity.findViewById<View>(R.id.M0).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits on the fragment tagged f0, the first page, until its J8 view turns visible after
        // the deletion.
        activity.idleFrames { activity.supportFragmentManager.findFragmentByTag("f0")?.view?.findViewById<View>(R.id.J8)?.visibility == View.VISIBLE }
        TestSupport.assertUsable(activity.window.decorView, "history_empty", R.id.Y, R.id.X8, R.id.f5, R.id.tab_empty_title, R.id.tab_empty_subtitle)
    }

    @Test
    fun offlineCacheWithTwoEpisodesAndItsEpisodeList() {
        val page = openPlayer()
        // As the download picker does, with the page's video.
        val detail = page.item!!
        // Queues episodes 1 and 2 of the detail the page loaded.
        DownloadManager.addTasks(app, detail, listOf(1, 2))
        // Both episodes must be unlocked and the task list empty, which is taken to mean both
        // downloads have finished.
        TestSupport.waitFor(20) { UnlockChecker.isUnlocked(app, 1004, 1) && UnlockChecker.isUnlocked(app, 1004, 2) && DownloadManager.getTasks(app).isEmpty() }
        // The page is closed here and player is cleared, so tearDown does not pause, stop and
        // destroy an already destroyed activity.
        player!!.pause().stop().destroy()
        player = null
        // getExternalFilesDir returns null when external storage is unavailable, and the files
        // directory is used then. The video's folder is named after its title.
        val videoDir = File(app.getExternalFilesDir("offline") ?: app.filesDir, "长安风云")
        // video.json in that folder keeps the list's cover URL under fengmiantu.
        assertEquals(cover, JSONObject(File(videoDir, "video.json").readText()).getString("fengmiantu"))

        val overview = Robolectric.buildActivity(OfflineCacheActivity::class.java).setup().get()
        val groups = overview.findViewById<RecyclerView>(R.id.K6)
        // The size text is filled in after the row appears, so the wait is for it to end with MB.
        overview.idleFrames { groups.getChildAt(0)?.findViewById<TextView>(R.id.c8)?.text?.endsWith("MB") == true }
        // The two cached episodes show as two videos in the first group.
        assertEquals("2个视频", groups.getChildAt(0).findViewById<TextView>(R.id.Y1).text.toString())
        TestSupport.assertUsable(overview.window.decorView, "offline_cache", R.id.Y, R.id.X8, R.id.k0, R.id.Yb, R.id.F2,
            R.id.H2, R.id.J2, R.id.I2, R.id.G2, R.id.K6, R.id.v2, R.id.T8, R.id.Y1, R.id.c8)
        overview.findViewById<View>(R.id.k0).performClick()
        TestSupport.assertUsable(overview.window.decorView, "offline_cache_edit", R.id.k0, R.id.A0, R.id.h0)
        overview.findViewById<View>(R.id.F2).performClick()
        // Builds the activity the F2 click started. With both downloads done, its screen is
        // checked as the empty case.
        val queue = Robolectric.buildActivity(DownloadingActivity::class.java, shadowOf(overview).nextStartedActivity).setup().get()
        TestSupport.assertUsable(queue.window.decorView, "downloading_empty", R.id.Y, R.id.X8, R.id.k0, R.id.B2)
        overview.findViewById<View>(R.id.k0).performClick()
        // Waits until the first child shows adapter position 0 and no layout is pending, so the
        // click lands on the first group's row.
        overview.idleFrames { groups.getChildAdapterPosition(groups.getChildAt(0)) == 0 && !groups.isLayoutRequested }
        groups.getChildAt(0).performClick()
        val local = Robolectric.buildActivity(LocalCacheActivity::class.java, shadowOf(overview).nextStartedActivity).setup().get()
        val episodes = local.findViewById<RecyclerView>(R.id.H6)
        // Two episode rows, with the second row's size already ending in MB, mark the list as
        // complete.
        local.idleFrames { episodes.childCount == 2 && episodes.getChildAt(1).findViewById<TextView>(R.id.c8).text.endsWith("MB") }
        TestSupport.assertUsable(local.window.decorView, "local_cache", R.id.Y, R.id.T8, R.id.k0, R.id.H6, R.id.v2,
            R.id.F4, R.id.o8, R.id.c8)
        local.findViewById<View>(R.id.k0).performClick()
        TestSupport.assertUsable(local.window.decorView, "local_cache_edit", R.id.k0, R.id.A0, R.id.g0)

    }

    @Test
    fun favouritesGridAndItsEditMode() {
        for (vid in listOf(1001, 1004)) {
            // Parses the server's JSON for each video into a MangaItem. Each item gets that
            // video's cover URL before it is added to the bookshelf.
            val video = Gson().fromJson(TestSupport.server.video(vid), MangaItem::class.java)
            BookshelfManager.getInstance(app).addToBookshelf(video.copy(fengmiantu = "${TestSupport.server.base}/img/cover$vid.png"))
        }
        // runBlocking holds the test until the history write returns, so the screen opened next
        // can already read the entry for 1004.
        runBlocking { HistoryManager.getInstance(app).addOrUpdateHistory(ReadingHistory(1004, "长安风云", "", "", "", "", "电视剧", 1, "2--02:30", 5000)) }
        val activity = Robolectric.buildActivity(BookshelfActivity::class.java).setup().get()
        // A lambda, so the RecyclerView is looked up afresh on each call.
        val list = { activity.findViewById<RecyclerView>(R.id.bookshelf_tab_list) }
        // The cover badges: 长安风云 watched to its second episode, 星际救援 not yet.
        val badges = { (0 until (list()?.childCount ?: 0)).map { list()!!.getChildAt(it).run {
            // Joins the La and Gc texts of each laid-out row, in child order, so all badges
            // compare as one list.
            findViewById<TextView>(R.id.La).text.toString() + findViewById<TextView>(R.id.Gc).text } } }
        // Video 1004, 长安风云, comes first although it was added to the bookshelf after 1001.
        activity.idleFrames { badges() == listOf("看至第2集", "未观看") }
        TestSupport.assertUsable(activity.window.decorView, "favourites", R.id.Y, R.id.X8, R.id.u0, R.id.f5, R.id.H8,
            R.id.j5, R.id.p5, R.id.La, R.id.Gc, R.id.g5, R.id.o5, R.id.k5)
        // Long-pressing the second row must leave both badges unchanged, as the next wait checks.
        list()!!.getChildAt(1).performLongClick()
        activity.idleFrames { badges() == listOf("看至第2集", "未观看") }
        TestSupport.assertUsable(activity.window.decorView, "favourites_edit", R.id.X7, R.id.V7, R.id.M0, R.id.x2)
    }
}

/*
 * Checks the watch-history screen: local entries sorted newest first and split by category tab,
 * merging of the user's online history on open and on pull-to-refresh, deleting selected rows on
 * both sides, resuming at a saved position, and leaving mid-sync. Local entries go in through
 * HistoryManager via watched, and server entries through a real HTTP post in recordOnServer.
 * currentList finds the list of the page the ViewPager2 currently shows, and titles forces it to
 * lay out before reading row titles. historyGets counts online-history fetches in the server log
 * so tests can compare before and after.
 */
package com.belmenia.app

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.belmenia.app.data.manager.HistoryManager
import com.belmenia.app.data.model.ReadingHistory
import com.belmenia.app.ui.activity.HistoryActivity
import com.belmenia.app.utils.NetworkUtils
import com.belmenia.app.utils.ThemeManager
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.server.HistoryApi

@RunWith(RobolectricTestRunner::class)
class HistoryTest {

    private val server get() = TestSupport.server
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestSupport.useServerConfig()
        HistoryApi.store.clear()
    }

    /**
     * runBlocking lets a plain test call the suspending addOrUpdateHistory and returns only once
     * the entry is stored.
     */
    private fun watched(vid: Int, name: String, fenlei: String, index: Int, title: String, time: Long) = runBlocking {
        HistoryManager.getInstance(app).addOrUpdateHistory(ReadingHistory(vid, name, "", "", "", "", fenlei, index, title, time))
    }

    /** Another device of the user records a video on the server. */
    private fun recordOnServer(uid: Int, vid: Int, ji: Int, time: String) = runBlocking {
        // jiMing is sent as ji + 1, so ji = 1 is posted as "2".
        NetworkUtils.post("${server.base}/vc/api/history/add", """{"userId":$uid,"videoId":$vid,"jiIndex":$ji,"jiMing":"${ji + 1}","currentTime":"$time"}""",
            mapOf("Content-Type" to "application/json"))
    }

    private fun open() = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()

    private fun currentList(activity: HistoryActivity): RecyclerView {
        val pager = activity.findViewById<ViewPager2>(R.id.Wc)
        // The pager's pages are fragments of the activity itself, tagged f plus the current item,
        // so this always reads the visible tab.
        return activity.supportFragmentManager.findFragmentByTag("f${pager.currentItem}")!!.requireView().findViewById(R.id.O8)
    }

    private fun titles(list: RecyclerView): List<String> {
        // Forces the RecyclerView to bind rows now; childCount counts only laid-out children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.p5).text.toString() }
    }

    /**
     * A fetch is a GET under /cache/watch_history/, and each one appears once in the server log.
     */
    private fun historyGets() = server.log.count { it.startsWith("GET /cache/watch_history/") }

    @Test
    fun watchedVideosShowNewestFirstByCategoryTab() {
        // Times 1000, 3000 and 2000 give the newest-first order 1004, 1007, 1001 asserted below.
        watched(1001, "星际救援", "电影", 0, "1--10:00", 1000)
        watched(1004, "长安风云", "电视剧", 2, "3--01:05", 3000)
        watched(1007, "火影少年", "动漫", 0, "1--00:30", 2000)
        val activity = open()
        val tabs = activity.findViewById<TabLayout>(R.id.H8)
        assertEquals(listOf("全部", "电影", "电视剧", "动漫"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        TestSupport.waitFor { titles(currentList(activity)).size == 3 }
        assertEquals(listOf("长安风云", "火影少年", "星际救援"), titles(currentList(activity)))
        // Row 0 is 长安风云, saved with index 2 and title 3--01:05, and it shows as 第3集.
        assertEquals("第3集", currentList(activity).getChildAt(0).findViewById<TextView>(R.id.H4).text.toString())

        // Tab 2 is 电视剧, where only 1004 belongs.
        tabs.getTabAt(2)!!.select()
        TestSupport.waitFor { titles(currentList(activity)) == listOf("长安风云") }
    }

    @Test
    fun onlineHistoryMergesOnceAndPullToRefreshMergesAgain() {
        // Saved credentials make the screen fetch the online history of user 1234.
        ThemeManager.getInstance(app).saveCredentials("tom", "1234")
        recordOnServer(1234, 1008, 1, "02:00")
        val before = historyGets()
        val activity = open()
        TestSupport.waitFor { titles(currentList(activity)) == listOf("海贼远航") }
        // Opening the screen fetches exactly once.
        assertEquals(1, historyGets() - before)

        recordOnServer(1234, 1010, 0, "00:10")
        val swipe = currentList(activity).parent as SwipeRefreshLayout
        // The private mListener is read by reflection so the refresh runs without a swipe gesture.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe)
        (listener as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // 1010 was recorded later and sorts first; the refresh costs exactly one more fetch, two
        // in all.
        TestSupport.waitFor { titles(currentList(activity)) == listOf("奔跑吧兄弟", "海贼远航") }
        assertEquals(2, historyGets() - before)
    }

    @Test
    fun selectedRowsAreDeletedLocallyAndOnTheServer() {
        ThemeManager.getInstance(app).saveCredentials("tom", "1234")
        // One entry lives only on the server (1005) and one only locally (1002).
        recordOnServer(1234, 1005, 0, "05:00")
        watched(1002, "开心家族", "电影", 0, "1--00:20", 1000)
        val activity = open()
        TestSupport.waitFor { titles(currentList(activity)).size == 2 }

        // The first click enters selection mode, and the row tap selects 1005, which is listed
        // first; the next click asks to delete and the dialog confirms.
        activity.findViewById<TextView>(R.id.f5).performClick()
        currentList(activity).getChildAt(0).performClick()
        activity.findViewById<TextView>(R.id.M0).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        TestSupport.waitFor { HistoryApi.store[1234]!!.isEmpty() }
        TestSupport.waitFor { runBlocking { HistoryManager.getInstance(app).getAllHistories() }.map { it.manhuaid } == listOf(1002) }
        assertEquals(listOf("开心家族"), titles(currentList(activity)))
    }

    @Test
    fun tapResumesTheVideoAtItsSavedPosition() {
        watched(1004, "长安风云", "电视剧", 2, "3--01:05", 3000)
        val activity = open()
        TestSupport.waitFor { titles(currentList(activity)).size == 1 }
        currentList(activity).getChildAt(0).performClick()

        // Read without waiting: the tap starts the player directly from the stored row.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(VideoPlayerDetailActivity::class.java.name, intent.component!!.className)
        assertEquals(1004, (intent.getSerializableExtra("extra_manga_item") as com.belmenia.app.data.MangaItem).manhuaid)
        assertEquals(2, intent.getIntExtra("extra_episode_index", -1))
        // 01:05 in the title becomes 65_000 ms, and the index 2 is passed unchanged.
        assertEquals(65_000L, intent.getLongExtra("extra_start_position_ms", -1))
    }

    @Test
    fun emptyCategoryShowsItsEmptyText() {
        watched(1001, "星际救援", "电影", 0, "1--10:00", 1000)
        val activity = open()
        // Tab 3 is 动漫, and the only entry is a 电影.
        activity.findViewById<TabLayout>(R.id.H8).getTabAt(3)!!.select()
        TestSupport.waitFor {
            activity.supportFragmentManager.findFragmentByTag("f3")?.view?.findViewById<View>(R.id.J8)?.visibility == View.VISIBLE
        }
        val empty = activity.supportFragmentManager.findFragmentByTag("f3")!!.requireView()
        assertTrue(empty.findViewById<TextView>(R.id.tab_empty_title).text.toString() == "暂无该分类历史记录")
    }

    @Test
    fun leavingWhileTheOnlineHistorySyncsDoesNotCrash() {
        ThemeManager.getInstance(app).saveCredentials("tom", "1234")
        watched(1001, "星际救援", "电影", 0, "1--10:00", 1000)
        val gate = java.util.concurrent.CountDownLatch(1)
        // Assigning the latch to the stub makes the history reply wait until countDown, keeping
        // the online fetch pending.
        HistoryApi.gate = gate
        val crashes = java.util.Collections.synchronizedList(mutableListOf<Throwable>())
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        // The default handler catches failures on background threads as well as the main one.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            val before = historyGets()
            val screen = Robolectric.buildActivity(HistoryActivity::class.java).setup()
            TestSupport.waitFor { historyGets() > before }
            screen.pause().stop().destroy()   // back key while the sync waits on the server
            gate.countDown()
            // After the reply is released, the sleep lets the background work finish and the idle
            // runs whatever it posted to the main looper.
            Thread.sleep(500)
            shadowOf(android.os.Looper.getMainLooper()).idleFor(1, java.util.concurrent.TimeUnit.SECONDS)
            assertEquals(emptyList<Throwable>(), crashes.toList())
        } finally {
            // Restored in finally so a failed assert does not leave later tests blocked or their
            // crashes swallowed.
            HistoryApi.gate = null
            Thread.setDefaultUncaughtExceptionHandler(previous)
        }
    }
}

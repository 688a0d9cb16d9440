/*
 * Robolectric tests of the ranking tab, run against the shared test server from TestSupport.
 * openRanking first snapshots the config's ranks and app.textURL. It then applies a test's edit,
 * refreshes ConfigRepository and polls until PlayerSettings reports the server's textURL, and only
 * then builds MainActivity and selects the 榜单 tab. Tests poll the tab's pages, found by the tag f
 * plus position, until their rows are laid out. restore puts the snapshot back after each test,
 * because the config object is shared between tests.
 */
package com.belmenia.app.ui

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.network.PlayerSettings
import app.store.ConfigRepository
import com.belmenia.app.MainActivity
import com.belmenia.app.R
import com.belmenia.app.TestSupport
import com.belmenia.app.VideoPlayerDetailActivity
import com.belmenia.app.data.MangaItem
import com.belmenia.app.ui.fragment.RankingFragment
import com.belmenia.app.utils.ThemeManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The tall screen lets every ranked row be laid out, since rows() counts the RecyclerView's
 * attached children, not its adapter's items.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1500dp")
class RankingTest {

    private val server get() = TestSupport.server
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Original config values under ranks and textURL, taken before the first edit in a test and
     * written back by restore.
     */
    private val saved = mutableMapOf<String, JsonElement>()

    @Before
    fun setUp() = TestSupport.reset()

    @After
    fun restore() {
        saved["ranks"]?.let { server.config.add("ranks", it) }
        saved["textURL"]?.let { server.config.getAsJsonObject("app").add("textURL", it) }
    }

    /** Loads the server's config (after [change]) and opens the 榜单 tab of the main screen. */
    private fun openRanking(change: () -> Unit = {}): Pair<MainActivity, RankingFragment> {
        // getOrPut keeps the first snapshot: the header test opens the tab twice, and its second
        // call must not record the edited two-tab ranks as the original.
        saved.getOrPut("ranks") { server.config.get("ranks") }
        saved.getOrPut("textURL") { server.config.getAsJsonObject("app").get("textURL") }
        change()
        // Read after change(), so the wait below targets the edited URL, such as the port-1 one in
        // the backup-host test.
        val expected = server.config.getAsJsonObject("app").get("textURL").asString
        ConfigRepository.obtain(app).refresh()
        // Waiting here makes MainActivity start only once the refreshed config is in effect, not
        // with the values of a previous test.
        TestSupport.waitFor { PlayerSettings.getTextUrl(app) == expected }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = main.findViewById<BottomNavigationView>(R.id.L)
        nav.selectedItemId = (0 until nav.menu.size()).first { nav.menu.getItem(it).title == "榜单" }
        return main to main.supportFragmentManager.fragments.filterIsInstance<RankingFragment>().single()
    }

    private fun page(ranking: RankingFragment, position: Int) = ranking.childFragmentManager.findFragmentByTag("f$position")!!.requireView()

    private fun rows(page: View): List<View> {
        val list = page.findViewById<RecyclerView>(R.id.rank_recycler_view)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    @Test
    fun tabsComeFromTheConfigRanksAndTheHeaderImageIsCached() {
        val (_, ranking) = openRanking { server.config.add("ranks", JsonArray().apply { add("新片榜"); add("综艺") }) }
        val tabs = ranking.requireView().findViewById<TabLayout>(R.id.rank_tab_layout)
        assertEquals(listOf("新片榜", "综艺"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        val header = ranking.requireView().findViewById<View>(R.id.rank_header)
        TestSupport.waitFor { header.background is BitmapDrawable }
        assertTrue(File(app.cacheDir, "rank_bg/rank_bg.webp").length() > 0)
        // The second openRanking builds a new main screen; an unchanged count of image GETs shows
        // that the header came from the cached webp file.
        val fetched = server.log.count { it == "GET /img/rankbg.png" }
        openRanking()
        assertEquals(fetched, server.log.count { it == "GET /img/rankbg.png" })
    }

    @Test
    fun aTabShowsItsRankedListWithScores() {
        val (_, ranking) = openRanking()
        TestSupport.waitFor { rows(page(ranking, 0)).size == 4 }
        val rows = rows(page(ranking, 0))
        assertEquals(listOf("星际救援", "开心家族", "时间裂缝", "天空之城"), rows.map { text(it, R.id.video_title) })
        // Scores show with one decimal and the 分 suffix, as in 6.0分.
        assertEquals(listOf("6.0分", "6.7分", "7.4分", "9.0分"), rows.map { text(it, R.id.tv_rank) })
    }

    @Test
    fun theBackupHostIsUsedWhenTheFirstFails() {
        // A textURL on port 1 of the local host makes the first request fail; the rows must then
        // arrive through the /backup path checked below.
        val (_, ranking) = openRanking { server.config.getAsJsonObject("app").addProperty("textURL", "http://127.0.0.1:1") }
        TestSupport.waitFor { rows(page(ranking, 0)).size == 4 }
        assertTrue(server.log.contains("GET /backup/vc/api/rank/电影.json"))
    }

    @Test
    fun anEmptyListShowsTheEmptyText() {
        val (_, ranking) = openRanking { server.config.add("ranks", JsonArray().apply { add("纪录片") }) }
        // The ?. chain gives null until the page and its view exist, so waitFor keeps polling
        // instead of failing on a null.
        fun empty() = ranking.childFragmentManager.findFragmentByTag("f0")?.view?.findViewById<TextView>(R.id.rank_tv_empty)
        TestSupport.waitFor { empty()?.visibility == View.VISIBLE }
        assertEquals("暂无数据", empty()!!.text.toString())
    }

    @Test
    fun theDayModeSwitchRestylesTheTabs() {
        val (_, ranking) = openRanking()
        TestSupport.waitFor { rows(page(ranking, 0)).isNotEmpty() && rows(page(ranking, 1)).isNotEmpty() }
        fun titleColor(position: Int) = rows(page(ranking, position)).first().findViewById<TextView>(R.id.video_title).currentTextColor
        assertEquals(0xFF212121.toInt(), titleColor(0))

        ThemeManager.getInstance(app).setDayPlay(false)
        // The flag is stored before the broadcast is sent; idle() then delivers the broadcast on
        // the main looper before the check.
        app.sendBroadcast(Intent("com.belmenia.app.ACTION_DAY_MODE_CHANGED"))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(0xFFA6A6A6.toInt(), titleColor(0))
        // Page 1 is checked only after the looper's clock advances 100 ms, which also runs work
        // posted with a delay of up to that.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
        assertEquals(0xFFA6A6A6.toInt(), titleColor(1))
    }

    @Test
    fun tappingAnItemOpensTheVideoPage() {
        val (main, ranking) = openRanking()
        TestSupport.waitFor { rows(page(ranking, 0)).isNotEmpty() }
        rows(page(ranking, 0)).first().performClick()
        // Robolectric records the started activity instead of launching it; the first row's item,
        // manhuaid 1001, travels as extra_manga_item.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(VideoPlayerDetailActivity::class.java.name, intent.component!!.className)
        assertEquals(1001, (intent.getSerializableExtra("extra_manga_item") as MangaItem).manhuaid)
    }

    @Test
    fun draggingPastTheTopOfTheListSpringsBack() {
        val (_, ranking) = openRanking()
        TestSupport.waitFor { rows(page(ranking, 0)).size == 4 }
        TestSupport.dragPastTheTop(page(ranking, 0).findViewById(R.id.rank_recycler_view))
    }
}

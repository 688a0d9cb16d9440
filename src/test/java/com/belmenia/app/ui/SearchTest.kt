/*
 * Robolectric tests of searching against the shared test server. search() types a query into
 * SearchActivity and taps go, then builds SearchResultActivity itself from the intent Robolectric
 * recorded, since Robolectric does not launch started activities. Tests poll the result screen's
 * count text, its category tabs and its per-tab lists, which are found under the tags f0, f1 and
 * so on. The one test that changes textURL pushes the edited config into ConfigRepository itself
 * and restores it in a finally block.
 */
package com.belmenia.app.ui

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.store.ConfigRepository
import com.belmenia.app.R
import com.belmenia.app.TestSupport
import com.belmenia.app.VideoPlayerDetailActivity
import com.belmenia.app.data.MangaItem
import com.belmenia.app.ui.activity.SearchActivity
import com.belmenia.app.ui.activity.SearchResultActivity
import com.google.android.material.tabs.TabLayout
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

/**
 * A tall screen, because titles() and the child counts only see rows that the RecyclerView has
 * laid out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1500dp")
class SearchTest {

    private val server get() = TestSupport.server
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestSupport.useServerConfig()
    }

    /** Types [query] into the search screen and opens the results screen it starts. */
    private fun search(query: String): SearchResultActivity {
        val entry = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        entry.findViewById<EditText>(R.id.search_input).setText(query)
        entry.findViewById<View>(R.id.search_go).performClick()
        val intent = shadowOf(entry).nextStartedActivity
        return Robolectric.buildActivity(SearchResultActivity::class.java, intent).setup().get()
    }

    private fun count(activity: SearchResultActivity) = activity.findViewById<TextView>(R.id.T6).text.toString()

    private fun list(activity: SearchResultActivity, position: Int) =
        activity.supportFragmentManager.findFragmentByTag("f$position")!!.requireView().findViewById<RecyclerView>(R.id.O8)

    private fun titles(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.video_title).text.toString() }

    @Test
    fun aQueryShowsTheCountAndTabsByCategory() {
        val activity = search("演员")
        // 演员 matches on the test server, and the count text reads 找到 10 个结果; polling on that text
        // waits for the first page.
        TestSupport.waitFor { count(activity) == "找到 10 个结果" }
        val tabs = activity.findViewById<TabLayout>(R.id.R7)
        assertEquals(listOf("全部", "电影", "电视剧", "动漫"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(View.VISIBLE, tabs.visibility)
    }

    @Test
    fun theCategoryTabFilters() {
        val activity = search("演员")
        TestSupport.waitFor { count(activity) == "找到 10 个结果" }
        // Selecting tab 2, 电视剧, fills page f2 with only its three matches.
        activity.findViewById<TabLayout>(R.id.R7).getTabAt(2)!!.select()
        TestSupport.waitFor { list(activity, 2).childCount == 3 }
        assertEquals(listOf("长安风云", "首尔之夜", "迷雾小镇"), titles(list(activity, 2)))
    }

    @Test
    fun scrollingLoadsTheNextPage() {
        val activity = search("演员")
        TestSupport.waitFor { count(activity) == "找到 10 个结果" }
        val list = list(activity, 0)
        list.scrollBy(0, 100000)
        // The adapter's itemCount is checked, not childCount, since the grown list holds more rows
        // than fit on screen; the request names page 2 in its path.
        TestSupport.waitFor { list.adapter!!.itemCount == 12 }
        assertTrue(server.log.contains("GET /vc/api/search/演员/2.json"))
    }

    @Test
    fun noMatchShowsNotFound() {
        val activity = search("不存在的片")
        TestSupport.waitFor { count(activity) == "未找到相关视频" }
        // With no match, the first page shows the same text as the count label.
        val empty = activity.supportFragmentManager.findFragmentByTag("f0")!!.requireView().findViewById<TextView>(R.id.search_tab_empty)
        assertEquals(View.VISIBLE, empty.visibility)
        assertEquals("未找到相关视频", empty.text.toString())
    }

    @Test
    fun theQueryIsSavedAndShownInTheHistoryList() {
        search("星际")
        val again = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val history = again.findViewById<RecyclerView>(R.id.search_history_list)
        // The history list is measured and laid out by hand, so that its first row exists as a
        // child to read and tap.
        history.measure(0, 0); history.layout(0, 0, 400, 800)
        assertEquals("星际", history.getChildAt(0).findViewById<TextView>(R.id.u3).text.toString())
        // Tapping a history row starts a search for that query, which is carried in
        // extra_search_query.
        history.getChildAt(0).performClick()
        assertEquals("星际", shadowOf(again).nextStartedActivity.getStringExtra("extra_search_query"))
    }

    @Test
    fun aResultOpensTheVideoPage() {
        val activity = search("星际")
        TestSupport.waitFor { list(activity, 0).childCount == 1 }
        list(activity, 0).getChildAt(0).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(VideoPlayerDetailActivity::class.java.name, intent.component!!.className)
        assertEquals(1001, (intent.getSerializableExtra("extra_manga_item") as MangaItem).manhuaid)
        assertEquals("search", intent.getStringExtra("extra_source"))
    }

    @Test
    fun aNewQueryReplacesTheOneInFlight() {
        val activity = search("星际")
        TestSupport.waitFor { count(activity) == "找到 1 个结果" }
        // Two new queries are sent back to back, so the 时间 request may still be in flight when 天空
        // replaces it.
        for (query in listOf("时间", "天空")) {
            activity.findViewById<EditText>(R.id.Q7).setText(query)
            activity.findViewById<View>(R.id.M7).performClick()
        }
        TestSupport.waitFor { server.log.contains("GET /vc/api/search/天空/1.json") }
        TestSupport.waitFor { list(activity, 0).childCount == 1 }
        // Only 天空之城 and a count of 1 may show: a late 时间 answer must not overwrite the newer
        // query's results.
        assertEquals(listOf("天空之城"), titles(list(activity, 0)))
        assertEquals("找到 1 个结果", count(activity))
    }

    @Test
    fun draggingPastTheTopOfTheResultsSpringsBack() {
        val activity = search("演员")
        TestSupport.waitFor { list(activity, 0).childCount > 0 }
        TestSupport.dragPastTheTop(list(activity, 0))
    }

    private fun useTextUrl(url: String) {
        server.config.getAsJsonObject("app").addProperty("textURL", url)
        // The whole edited config is handed to ConfigRepository as JSON text, instead of the
        // refresh-and-poll used in the ranking tests.
        ConfigRepository.obtain(app).updateConfig(server.gson.toJson(server.config))
    }

    @Test
    fun aFailedLaterPageIsAskedAgain() {
        // The original URL is restored in finally, so a failing assertion cannot leave the shared
        // config pointing at port 1.
        val saved = server.config.getAsJsonObject("app").get("textURL").asString
        try {
            val activity = search("演员")
            TestSupport.waitFor { count(activity) == "找到 10 个结果" }
            // From here on, the next page's request goes to port 1 of the local host and fails.
            useTextUrl("http://127.0.0.1:1")
            val list = list(activity, 0)
            list.scrollBy(0, 100000)
            // For 1.5 s of real time the main looper is idled every 20 ms, so the failing page
            // request can finish and its failure can be handled.
            val end = System.currentTimeMillis() + 1500
            while (System.currentTimeMillis() < end) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(20) }
            useTextUrl(saved)
            // Scrolling up 50 px and back to the end makes the list ask for the next page again;
            // 12 items show that the retry, with the restored URL, succeeded.
            list.scrollBy(0, -50); list.scrollBy(0, 100000)
            TestSupport.waitFor { list.adapter!!.itemCount == 12 }
        } finally { useTextUrl(saved) }
    }
}

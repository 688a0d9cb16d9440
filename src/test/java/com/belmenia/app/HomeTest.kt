/*
 * Covers the home tab's channel pages against the stub server: module rendering, the 换一批 batch
 * switch, lazy loading of other channels, refreshing only on changed data, filtering and paging in
 * channels without modules, hidden videos, tap-through to the player, and leaving mid-refresh.
 * setUp resets shared test state, clears the fragment and API caches and pushes the server's
 * config into ConfigRepository before any screen is built. open creates MainActivity and must run
 * first, because page and results read the activity it stores. Most checks inspect server.log
 * requests or visible texts, polling with TestSupport.waitFor.
 */
package com.belmenia.app

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import app.store.ConfigRepository
import com.belmenia.app.data.MangaItem
import com.belmenia.app.manager.ApiDataCacheManager
import com.belmenia.app.ui.fragment.CategoryFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.server.HomeApi

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    private val server get() = TestSupport.server
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        TestSupport.reset()
        CategoryFragment.clearCaches()
        ApiDataCacheManager.shared.clearAll()
        // The config is given as the JSON text of the stub server's config object, so later edits
        // to that object take effect only once pushed again.
        ConfigRepository.obtain(RuntimeEnvironment.getApplication()).updateConfig(server.gson.toJson(server.config))
    }

    private fun open(): ViewPager2 {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return main.findViewById(R.id.homePager)
    }

    /**
     * Channel pages are child fragments tagged f plus index inside the home fragment; null until
     * the pager has created that page.
     */
    private fun page(index: Int): View? = main.supportFragmentManager.findFragmentByTag("tab0")!!
        .childFragmentManager.findFragmentByTag("f$index")?.view

    private fun views(view: View?): List<View> =
        if (view is ViewGroup) listOf<View>(view) + (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else listOfNotNull(view)

    /**
     * Only texts whose views are shown count, so content on hidden views does not satisfy a wait.
     */
    private fun texts(view: View?) = views(view).filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }

    /**
     * Unlike texts, this also matches hidden views and throws when no view has the text.
     */
    private fun textView(view: View?, text: String) = views(view).first { it is TextView && it.text.toString() == text } as TextView

    private fun results(index: Int) = page(index)!!.findViewById<RecyclerView>(R.id.b1)

    @Test
    fun channelPageShowsCarouselAndGridsFromServer() {
        open()
        TestSupport.waitFor { "猜你喜欢" in texts(page(0)) }
        assertTrue(texts(page(0)).containsAll(listOf("精选好片", "高分佳作", "首尔之夜")))
        val carousel = views(page(0)).first { it is ViewPager2 } as ViewPager2
        assertTrue(carousel.isShown && carousel.adapter!!.itemCount > 0)
    }

    @Test
    fun changeBatchShowsNextBatch() {
        open()
        TestSupport.waitFor { "猜你喜欢" in texts(page(0)) }
        // 猜你喜欢 shows 3 of its 6 videos (hits order after the 4 + 4 before it): 1009..1011, then 1012, 1001, 1002.
        TestSupport.waitFor { "快乐小熊" in texts(page(0)) }
        // The title's parent holds the module, so the 换一批 button found here belongs to 猜你喜欢 and
        // not to another module.
        val grid = textView(page(0), "猜你喜欢").parent as ViewGroup
        views(grid).first { it is TextView && it.text == "换一批" }.performClick()
        TestSupport.waitFor { "恋恋笔记本" in texts(page(0)) }
        assertFalse("快乐小熊" in texts(page(0)))
    }

    @Test
    fun secondChannelLoadsWhenSwipedTo() {
        val pager = open()
        TestSupport.waitFor { "猜你喜欢" in texts(page(0)) }
        // Not asked for before the swipe, which proves the 电视剧 channel is fetched only when its
        // page is opened.
        assertFalse(server.log.contains("GET /cache/channel/电视剧.json"))
        pager.currentItem = 2
        TestSupport.waitFor { "追剧推荐" in texts(page(2)) }
        assertTrue(server.log.contains("GET /cache/channel/电视剧.json"))
    }

    @Test
    fun pullToRefreshRebuildsOnlyWhenDataChanged() {
        open()
        TestSupport.waitFor { "精选好片" in texts(page(0)) }
        val refresh = page(0)!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        val title = textView(page(0), "精选好片")
        // The title is overwritten so that a rebuild from unchanged data would put 精选好片 back and
        // fail the check below.
        title.text = "untouched"
        val asked = server.log.count { it == "GET /cache/channel/推荐.json" }
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Waiting for a new request proves the refresh really ran before its outcome is checked.
        TestSupport.waitFor { server.log.count { it == "GET /cache/channel/推荐.json" } > asked }
        TestSupport.waitFor { !refresh.isRefreshing }
        assertEquals("untouched", title.text.toString())

        // Module 1 of 推荐 is changed in the stub's data, so the next refresh differs and the page
        // must rebuild; finally restores the title for later tests.
        val module = HomeApi.channels["推荐"]!![1]
        module.title = "新片速递"
        try {
            (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
            TestSupport.waitFor { "新片速递" in texts(page(0)) }
        } finally {
            module.title = "精选好片"
        }
    }

    @Test
    fun channelWithoutModulesFiltersAndPages() {
        val pager = open()
        pager.currentItem = 1
        TestSupport.waitFor { results(1)?.adapter?.itemCount == 5 }
        // The path holds the channel, three filters (全部 each), the sort 最新 and the page number 1.
        assertTrue(server.log.contains("GET /cache/zhaopian/电影/全部/全部/全部/最新/1.json"))
        // Scrolling 400 px down the five results triggers the request for page 2.
        results(1).scrollBy(0, 400)
        TestSupport.waitFor { server.log.contains("GET /cache/zhaopian/电影/全部/全部/全部/最新/2.json") }

        results(1).scrollToPosition(0)
        TestSupport.waitFor { "日本" in texts(page(1)!!.findViewById(R.id.e1)) }
        views(page(1)!!.findViewById(R.id.e1)).first { it is TextView && it.text == "日本" }.let { it.parent as View }.performClick()
        // Choosing 日本 sets the second filter, restarts at page 1 and leaves two results.
        TestSupport.waitFor { server.log.contains("GET /cache/zhaopian/电影/全部/日本/全部/最新/1.json") }
        TestSupport.waitFor { results(1).adapter!!.itemCount == 2 }
        assertTrue("天空之城" in texts(results(1)))
    }

    @Test
    fun hiddenVideoIsLeftOut() {
        val app = server.config.getAsJsonObject("app")
        // Two ids are hidden, so five results become three and 星际救援 (1001) must be missing.
        app.addProperty("yincangvidlist", "1001, 1003")
        app.addProperty("yincangvidmiaoshu", "1")
        try {
            ConfigRepository.obtain(RuntimeEnvironment.getApplication()).updateConfig(server.gson.toJson(server.config))
            (RuntimeEnvironment.getApplication() as App).onCreate()
            open().currentItem = 1
            TestSupport.waitFor { results(1)?.adapter?.itemCount == 3 }
            // Filtering to three known titles checks both the absence of 星际救援 and the order of the
            // other two.
            assertEquals(listOf("开心家族", "天空之城"), texts(results(1)).filter { it == "开心家族" || it == "天空之城" || it == "星际救援" })
        } finally {
            app.addProperty("yincangvidlist", "")
            app.addProperty("yincangvidmiaoshu", "")
        }
    }

    @Test
    fun tapOpensVideoPageWithThatItem() {
        open().currentItem = 1
        TestSupport.waitFor { "星际救援" in texts(results(1)) }
        var card: View = textView(results(1), "星际救援")
        // Walks up from the title to the row view the RecyclerView holds, which carries the click
        // handler.
        while (card.parent !is RecyclerView) card = card.parent as View
        card.performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(VideoPlayerDetailActivity::class.java.name, intent.component!!.className)
        assertEquals(1001, (intent.getSerializableExtra("extra_manga_item") as MangaItem).manhuaid)
    }

    @Test
    fun leavingWhileARefreshIsInFlightDoesNotCrash() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        main = controller.get()
        TestSupport.waitFor { "精选好片" in texts(page(0)) }
        // A server socket on a free port accepts connections but never answers, so a request sent
        // to it stays in flight.
        val silent = java.net.ServerSocket(0)
        val accepted = java.util.Collections.synchronizedList(mutableListOf<java.net.Socket>())
        // Accepted sockets are kept so they can be closed later, which ends the pending request
        // with an error.
        Thread { try { while (true) accepted.add(silent.accept()) } catch (_: Exception) {} }.start()
        val app = server.config.getAsJsonObject("app")
        val saved = app.get("textURL")
        val thread = Thread.currentThread()
        val handler = thread.uncaughtExceptionHandler
        val errors = mutableListOf<Throwable>()
        thread.setUncaughtExceptionHandler { _, e -> errors.add(e) }
        try {
            // The text URL is pointed at the silent socket, so the refresh below waits there.
            app.addProperty("textURL", "http://127.0.0.1:${silent.localPort}")
            ConfigRepository.obtain(RuntimeEnvironment.getApplication()).updateConfig(server.gson.toJson(server.config))
            val refresh = page(0)!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
            // A connection has been accepted, so the request is in flight when the activity is
            // torn down.
            TestSupport.waitFor { accepted.isNotEmpty() }
            controller.pause().stop().destroy()
            silent.close(); accepted.forEach { it.close() }
            val end = System.currentTimeMillis() + 1000
            // The main looper is idled every 20 ms for one second so callbacks from the failed
            // request run after destroy.
            while (System.currentTimeMillis() < end) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(20) }
            assertEquals(emptyList<Throwable>(), errors)
        } finally {
            thread.uncaughtExceptionHandler = handler
            // The saved element is put back in finally, whether the test passed or failed.
            app.add("textURL", saved)
        }
    }
}

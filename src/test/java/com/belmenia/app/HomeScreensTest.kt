/*
 * Renders the home header and filter, the category grid and list, the AI tab and the ranking list,
 * each run once by day and once by night through DayAndNight. views flattens a view tree
 * depth-first, root first, and shownText and assertWhole use it to find and check what a user
 * would actually see. tap sends a down and an up through the window so hit-testing decides what
 * receives the touch. Layout checks go through TestSupport.assertUsable and through ellipsis
 * counts and rectangle comparisons, with waits wherever content arrives from the server.
 */
package com.belmenia.app

import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.belmenia.app.manager.ApiDataCacheManager
import com.belmenia.app.ui.fragment.CategoryFragment
import com.belmenia.app.widgets.ExtendedBottomNavigationView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The home header and filter, the category screens and the AI tab, as a user sees them by day and by night. */
class HomeScreensTest(night: Boolean) : DayAndNight(night) {

    @Before
    fun setUp() {
        // Both caches are cleared so the day run and the night run each load from the server
        // instead of reusing the other's data.
        CategoryFragment.clearCaches()
        ApiDataCacheManager.shared.clearAll()
    }

    private fun views(view: View?): List<View> =
        if (view is ViewGroup) listOf<View>(view) + (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else listOfNotNull(view)

    /**
     * Returns null when no visible TextView has exactly that text, which lets waitFor poll on it.
     */
    private fun shownText(root: View?, text: String) = views(root).firstOrNull { it is TextView && it.isShown && it.text.toString() == text } as TextView?

    /** The view lies whole inside the window (not cut or scrolled away). */
    private fun assertWhole(root: View, view: View, what: String) {
        val shown = Rect()
        // getGlobalVisibleRect returns false when nothing of the view is visible, so a view
        // scrolled fully away fails here.
        assertTrue("$what not shown", view.isShown && view.getGlobalVisibleRect(shown))
        // The visible part must lie inside the root and be as large as the view itself; a view
        // clipped by 1 px anywhere fails the size check.
        assertTrue("$what cut", Rect(0, 0, root.width, root.height).contains(shown) && shown.width() == view.width && shown.height() == view.height)
    }

    /** A tap at the middle of [view], delivered through the window as a finger would. */
    private fun tap(root: View, view: View) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        // Window coordinates plus half the size give the centre, for example a 200 x 80 view at
        // (40, 600) is tapped at (140, 640).
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val time = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        // The up comes 50 ms after the down at the same point, so it counts as a tap on whatever
        // received the down.
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        TestSupport.waitFor { true }
    }

    @Test
    fun homeHeaderAndFilterResults() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val root = main.window.decorView
        val home = main.supportFragmentManager.findFragmentByTag("tab0")!!
        TestSupport.waitFor { shownText(root, "猜你喜欢") != null }
        val tabs = main.findViewById<TabLayout>(R.id.homeTabs)
        assertEquals(4, tabs.tabCount)
        for (i in 0 until tabs.tabCount) {
            val tab = tabs.getTabAt(i)!!
            assertWhole(root, tab.view, "tab ${tab.text}")
            val label = views(tab.view).first { it is TextView } as TextView
            assertEquals(tab.text.toString(), label.text.toString())
            assertEquals("tab ${tab.text} cut", 0, label.layout.getEllipsisCount(0))
        }
        TestSupport.assertUsable(root, "home_header", R.id.homeSearch, R.id.homeCategory, R.id.homePager)
        // The channel's modules further down: 猜你喜欢 (three to a row) and 高分佳作.
        val modules = home.childFragmentManager.findFragmentByTag("f0")!!.requireView().findViewById<View>(R.id.nestedScrollView)
        // Each 330 px scroll brings further modules into view before the header is checked again.
        modules.scrollBy(0, 330)
        TestSupport.assertUsable(root, "home_modules_1", R.id.homeSearch)
        // Badges are visible texts ending in 分; at least five must show and none may be shortened.
        val badges = views(modules).filter { it is TextView && it.isShown && it.text.endsWith("分") }.map { it as TextView }
        assertTrue(badges.size >= 5)
        badges.forEach { assertEquals("score ${it.text} cut", 0, it.layout.getEllipsisCount(0)) }
        modules.scrollBy(0, 330)
        TestSupport.assertUsable(root, "home_modules_2", R.id.homeSearch)
        // Scrolled back to the top so the channel page is left as it was found.
        modules.scrollTo(0, 0)

        // 电影 has no modules: filter mode, three results to a row.
        main.findViewById<ViewPager2>(R.id.homePager).currentItem = 1
        val page = { home.childFragmentManager.findFragmentByTag("f1")!!.requireView() }
        val results = { page().findViewById<RecyclerView>(R.id.b1) }
        // The 电影 channel's unfiltered first page holds five results.
        TestSupport.waitFor { results().adapter?.itemCount == 5 }
        TestSupport.waitFor { shownText(results(), "星际救援") != null }
        val title = shownText(results(), "星际救援")!!
        // lineCount 1 means the title fits on one line without wrapping.
        assertEquals(1, title.lineCount)
        assertWhole(root, title, "result title")
        TestSupport.assertUsable(root, "home_filter_results", R.id.homeSearch, R.id.homeCategory, R.id.video_title)

        // 日本 and 2023 match no film: the empty view says so.
        views(page().findViewById(R.id.e1)).first { it is TextView && it.text == "日本" }.let { it.parent as View }.performClick()
        TestSupport.waitFor { results().adapter!!.itemCount == 2 }
        views(page().findViewById(R.id.j1)).first { it is TextView && it.text == "2023" }.let { it.parent as View }.performClick()
        val empty = page().findViewById<TextView>(R.id.a1)
        TestSupport.waitFor { empty.isShown }
        assertWhole(root, empty, "empty text")
        assertFalse(empty.text.isBlank())
        TestSupport.assertUsable(root, "home_filter_empty", R.id.homeSearch, R.id.homeCategory, R.id.a1)
    }

    @Test
    fun categoryGridAndList() {
        if (night) return  // the category screens do not read the theme
        val categories = Robolectric.buildActivity(CategoryActivity::class.java).setup().get()
        val grid = categories.findViewById<RecyclerView>(R.id.M6)
        TestSupport.waitFor { grid.childCount > 0 }
        TestSupport.assertUsable(categories.window.decorView, "category_grid", R.id.Y, R.id.M6, R.id.V9)
        (0 until grid.childCount).map { grid.getChildAt(it) }.first { it.findViewById<TextView>(R.id.V9).text == "电视剧" }.performClick()
        val list = Robolectric.buildActivity(CategoryMangaActivity::class.java, shadowOf(categories).nextStartedActivity).setup().get()
        val rv = list.findViewById<RecyclerView>(R.id.categoryMangaList)
        TestSupport.waitFor { rv.adapter!!.itemCount >= 4 && rv.childCount > 0 }
        val card = rv.getChildAt(0)
        val title = card.findViewById<TextView>(R.id.p5)
        val description = card.findViewById<TextView>(R.id.k5)
        val titleAt = Rect().also { title.getGlobalVisibleRect(it) }
        val descriptionAt = Rect().also { description.getGlobalVisibleRect(it) }
        // Rectangles on screen must not overlap, which catches a title and description drawn on
        // top of each other.
        assertFalse("title drawn over the description", Rect.intersects(titleAt, descriptionAt))
        TestSupport.assertUsable(list.window.decorView, "category_list", R.id.Y, R.id.categoryMangaTitle, R.id.j5, R.id.p5, R.id.k5)
    }

    @Test
    fun aiAnswerCardOpensThePlayer() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<ExtendedBottomNavigationView>(R.id.L).selectedItemId = 2
        val root = main.window.decorView
        TestSupport.assertUsable(root, "ai_start", R.id.H9, R.id.dc, R.id.x7, R.id.cc, R.id.M2, R.id.X, codeGreys = setOf(R.id.M2))

        main.findViewById<TextView>(R.id.M2).text = "想看火影少年"
        main.findViewById<View>(R.id.X).performClick()
        val list = main.findViewById<RecyclerView>(R.id.w7)
        TestSupport.waitFor { views(list).any { it.id == R.id.S4 && it.isShown } }
        TestSupport.assertUsable(root, "ai_answer", R.id.H9, R.id.M2, R.id.X, R.id.S4, R.id.E4, R.id.qc, R.id.pc, codeGreys = setOf(R.id.M2))
        // Tapped through the window rather than with performClick, so the touch goes to whichever
        // view is hit at the card's centre.
        tap(root, views(list).first { it.id == R.id.E4 })
        val intent = shadowOf(main).nextStartedActivity
        // Safe calls let a missing intent fail this assert instead of throwing.
        assertEquals(VideoPlayerDetailActivity::class.java.name, intent?.component?.className)
    }

    @Test
    fun rankingList() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<ExtendedBottomNavigationView>(R.id.L).selectedItemId = 1
        // Looked up again on each call, since the ranking page fragment exists only once its tab
        // has been created; null until then.
        val list = { main.supportFragmentManager.findFragmentByTag("tab1")!!.childFragmentManager.findFragmentByTag("f0")?.view?.findViewById<RecyclerView>(R.id.rank_recycler_view) }
        TestSupport.waitFor { (list()?.childCount ?: 0) > 0 }
        TestSupport.assertUsable(main.window.decorView, "ranking", R.id.rank_tab_layout, R.id.video_cover, R.id.video_title, R.id.tv_rank,
            R.id.video_author, R.id.video_status, R.id.tv_tag_type)
    }
}

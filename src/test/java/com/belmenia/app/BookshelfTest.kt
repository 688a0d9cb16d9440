/*
 * Drives the bookshelf screen under Robolectric against the stub server: favouriting from the
 * video page, deleting in edit mode, empty categories, and tapping a row to resume or start a
 * video. setUp empties FavoritesApi.store and saves credentials whose second value, 1234, is the
 * key every server check reads. Favourites go in through BookshelfManager, open builds the screen,
 * and tab and titles read a tab's rows once its fragment has a view. Loading and syncing finish
 * asynchronously, so checks poll with TestSupport.waitFor.
 */
package com.belmenia.app

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.belmenia.app.data.MangaItem
import com.belmenia.app.data.manager.BookshelfManager
import com.belmenia.app.data.manager.HistoryManager
import com.belmenia.app.data.model.ReadingHistory
import com.belmenia.app.ui.activity.BookshelfActivity
import com.belmenia.app.ui.fragment.BookshelfFragment
import com.belmenia.app.utils.ThemeManager
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.server.FavoritesApi

@RunWith(RobolectricTestRunner::class)
class BookshelfTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestSupport.useServerConfig()
        FavoritesApi.store.clear()
        ThemeManager.getInstance(app).saveCredentials("tom", "1234")
    }

    /**
     * The video is looked up on the stub server so the local entry carries the same name and
     * category the server holds; the !! fails at once for an unknown id.
     */
    private fun favourite(vid: Int) {
        val video = TestSupport.server.video(vid)!!
        BookshelfManager.getInstance(app).addToBookshelf(
            MangaItem(manhuaid = vid, manhuaming = video.get("videoName").asString, fenlei = video.get("fenlei").asString))
    }

    private fun open() = Robolectric.buildActivity(BookshelfActivity::class.java).setup().get()

    private fun tab(activity: BookshelfActivity, position: Int): Fragment? {
        val shelf = activity.supportFragmentManager.fragments.first { it is BookshelfFragment }
        // Pages are found by the tag f plus position; takeIf yields null until the page has a
        // view, so polling callers retry instead of throwing.
        return shelf.childFragmentManager.findFragmentByTag("f$position")?.takeIf { it.view != null }
    }

    private fun titles(activity: BookshelfActivity, position: Int): List<String>? {
        val list = tab(activity, position)?.requireView()?.findViewById<RecyclerView>(R.id.bookshelf_tab_list) ?: return null
        // Measuring and laying out by hand makes the RecyclerView bind its rows now, because
        // childCount counts only laid-out children; 4000 px is tall enough for the few rows these
        // tests add.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.p5).text.toString() }
    }

    private fun select(activity: BookshelfActivity, position: Int) = activity.findViewById<TabLayout>(R.id.H8).getTabAt(position)!!.select()

    @Test
    fun favouriteAddedOnTheVideoPageShowsUnderItsCategoryAndReachesTheServer() {
        favourite(1001)
        ThemeManager.getInstance(app).setWifiPlay(false)
        VideoPlayerDetailActivity.start(app, MangaItem(manhuaid = 1004), 0)
        val page = Robolectric.buildActivity(VideoPlayerDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Waits for the fetched category, so the favourite stored by the click below is filed
        // under it.
        TestSupport.waitFor { page.item?.fenlei != null }
        val button = page.findViewById<TextView>(R.id.btn_favorite)
        button.performClick()
        assertEquals("已收藏", button.text.toString())

        val activity = open()
        // 1004 was favourited last and is listed first, ahead of 1001.
        TestSupport.waitFor { titles(activity, 0) == listOf("长安风云", "星际救援") }
        select(activity, 2)
        TestSupport.waitFor { titles(activity, 2) == listOf("长安风云") }
        // Both ids reach the server, including 1001, which was added locally before the page
        // opened.
        TestSupport.waitFor { FavoritesApi.store["1234"] == setOf(1001, 1004) }
    }

    @Test
    fun editModeDeleteRemovesTheFavouriteLocallyAndOnTheServer() {
        favourite(1001)
        favourite(1004)
        // Waiting for both uploads first lets the later check see the server set shrink from two
        // ids to one.
        TestSupport.waitFor { FavoritesApi.store["1234"]?.size == 2 }
        val activity = open()
        TestSupport.waitFor { titles(activity, 0)?.size == 2 }

        val list = tab(activity, 0)!!.requireView().findViewById<RecyclerView>(R.id.bookshelf_tab_list)
        // Row 0 is 1004; the long press selects it, the next click asks to delete, and the
        // dialog's positive button confirms.
        list.getChildAt(0).performLongClick()
        activity.findViewById<TextView>(R.id.M0).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        TestSupport.waitFor { titles(activity, 0) == listOf("星际救援") }
        // Local ids are kept as strings, so 1001 is compared as "1001".
        assertEquals(listOf("1001"), BookshelfManager.getInstance(app).getAllBookshelfItems().map { it.mangaId })
        TestSupport.waitFor { FavoritesApi.store["1234"] == setOf(1001) }
    }

    @Test
    fun emptyCategoryShowsTheEmptyView() {
        favourite(1001)
        val activity = open()
        // Only 1001 is favourited, so tab 3 has no entries.
        select(activity, 3)
        TestSupport.waitFor { tab(activity, 3)?.requireView()?.findViewById<View>(R.id.bookshelf_tab_empty)?.visibility == View.VISIBLE }
    }

    @Test
    fun tapResumesFromHistoryOrStartsTheVideo() {
        favourite(1001)
        favourite(1004)
        runBlocking {
            // History for 1004 at episode index 4 with title 5--02:30; the expected start of
            // 150_000 ms is the 02:30 in that title.
            HistoryManager.getInstance(app).addOrUpdateHistory(ReadingHistory(1004, "长安风云", "", "", "", "", "电视剧", 4, "5--02:30", 5000))
        }
        val activity = open()
        TestSupport.waitFor { titles(activity, 0)?.size == 2 }
        val list = tab(activity, 0)!!.requireView().findViewById<RecyclerView>(R.id.bookshelf_tab_list)

        list.getChildAt(0).performClick()
        // Polled rather than read at once, since the player may start only after the history
        // lookup finishes.
        TestSupport.waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val resumed = shadowOf(app).nextStartedActivity
        assertEquals(1004, (resumed.getSerializableExtra("extra_manga_item") as MangaItem).manhuaid)
        assertEquals(4, resumed.getIntExtra("extra_episode_index", -1))
        assertEquals(150_000L, resumed.getLongExtra("extra_start_position_ms", -1))

        list.getChildAt(1).performClick()
        TestSupport.waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val started = shadowOf(app).nextStartedActivity
        assertEquals(1001, (started.getSerializableExtra("extra_manga_item") as MangaItem).manhuaid)
        // 1001 has no history, so no episode index is sent.
        assertNull(started.extras!!.get("extra_episode_index"))
    }
}

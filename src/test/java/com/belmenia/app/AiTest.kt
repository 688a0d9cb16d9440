/*
 * Robolectric tests of the AI chat fragment hosted in a bare FragmentActivity and answered by the
 * URL the served config names. Each test types or taps a question, then polls the chat list,
 * flattened to text by rows, until the expected question, reply and video-card entries appear.
 * Other tests cover the error text after a failed request, earlier rounds loaded from the
 * database, and a card that opens the video page.
 */
package com.belmenia.app

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.network.PlayerSettings
import app.store.ConfigRepository
import com.belmenia.app.data.MangaItem
import com.belmenia.app.ui.fragment.AiChatHelper
import com.belmenia.app.ui.fragment.AiFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AiTest {

    private val server get() = TestSupport.server
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestSupport.useServerConfig()
    }

    private fun open(): FragmentActivity {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches the fragment synchronously, so its views can be looked up as soon as
        // open returns.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, AiFragment()).commitNow()
        return host
    }

    /** The chat's rows as text: a question, a reply text, or "[card] name" per video card. */
    private fun rows(host: FragmentActivity): List<String> {
        val list = host.findViewById<RecyclerView>(R.id.w7)
        // A RecyclerView lays out children only after measure and layout; the 8000 px height is
        // tall enough for every row these tests produce to be laid out and counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 8000)
        return (0 until list.childCount).flatMap { i ->
            val row = list.getChildAt(i)
            val cards = row.findViewById<LinearLayout>(R.id.Q4)
            // Each row gives its I9 text, or its G9 text when I9 is absent, followed by one entry
            // per child of Q4 built from that child's qc text.
            listOfNotNull(row.findViewById<TextView>(R.id.I9)?.text?.toString() ?: row.findViewById<TextView>(R.id.G9)?.text?.toString()) +
                (0 until (cards?.childCount ?: 0)).map { "[card] " + cards!!.getChildAt(it).findViewById<TextView>(R.id.qc).text }
        }
    }

    private fun ask(host: FragmentActivity, question: String) {
        host.findViewById<EditText>(R.id.M2).setText(question)
        host.findViewById<View>(R.id.X).performClick()
    }

    @Test
    fun questionGetsReplyAndVideoCards() {
        val host = open()
        ask(host, "首尔之夜好看吗")
        // Three entries: the question, the reply text and one card.
        TestSupport.waitFor { rows(host).size == 3 }
        assertEquals(listOf("首尔之夜好看吗", "为你找到1部相关影片：《首尔之夜》", "[card] 首尔之夜"), rows(host))
    }

    @Test
    fun tappingASuggestionAsksIt() {
        val host = open()
        host.findViewById<RecyclerView>(R.id.x7).run {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 2000)
            // Lays out x7 first so it has children, then clicks the first one.
            getChildAt(0).performClick()
        }
        TestSupport.waitFor { rows(host).size > 2 }
        // The clicked child's question becomes the first row, and four cards follow in the reply.
        assertEquals("推荐几部好看的电影", rows(host)[0])
        assertEquals(4, rows(host).count { it.startsWith("[card]") })
        // Once a question is asked, x7 is hidden.
        assertEquals(View.GONE, host.findViewById<View>(R.id.x7).visibility)
    }

    @Test
    fun serverErrorShowsTheErrorText() {
        // This local app, the config's app object, shadows the property, so the application is
        // reached as this.app in this test.
        val app = server.config.getAsJsonObject("app")
        // aiurl points at a path the server does not serve; finally restores it because the config
        // object is shared by the whole run.
        app.addProperty("aiurl", "${server.base}/vc/api/ai-missing")
        try {
            ConfigRepository.obtain(this.app).refresh()
            // Waits until PlayerSettings returns the new URL, so the chat opens with it.
            TestSupport.waitFor { PlayerSettings.getAiUrl(this.app).endsWith("ai-missing") }
            val host = open()
            ask(host, "推荐电影")
            // The failed request leaves only the question and the error text.
            TestSupport.waitFor { rows(host) == listOf("推荐电影", "网络异常，请检查网络后重试~") }
        } finally {
            app.addProperty("aiurl", "${server.base}/vc/api/ai")
        }
    }

    @Test
    fun earlierRoundsLoadFromTheDatabase() {
        runBlocking {
            // Two rounds are saved before the fragment opens, each with an empty card list.
            AiChatHelper(app).saveRound(AiChatHelper.ChatRound("第一个问题", "第一个回答", "[]"))
            AiChatHelper(app).saveRound(AiChatHelper.ChatRound("第二个问题", "第二个回答", "[]"))
        }
        val host = open()
        val entry = host.findViewById<View>(R.id.O4)
        // O4 becomes visible once stored rounds exist; clicking it loads them in saved order and
        // then hides it.
        TestSupport.waitFor { entry.visibility == View.VISIBLE }
        entry.performClick()
        TestSupport.waitFor { rows(host) == listOf("第一个问题", "第一个回答", "第二个问题", "第二个回答") }
        TestSupport.waitFor { entry.visibility == View.GONE }
    }

    @Test
    fun cardOpensTheVideoPage() {
        val host = open()
        ask(host, "想看火影少年")
        TestSupport.waitFor { rows(host).contains("[card] 火影少年") }
        val list = host.findViewById<RecyclerView>(R.id.w7)
        // Row 1 is the reply row; its first card is clicked through its S4 child.
        list.getChildAt(1).findViewById<LinearLayout>(R.id.Q4).getChildAt(0).findViewById<View>(R.id.S4).performClick()
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(VideoPlayerDetailActivity::class.java.name, intent.component!!.className)
        // The started intent carries the card's MangaItem, and 1007 is the manhuaid expected for
        // that title.
        assertEquals(1007, (intent.getSerializableExtra("extra_manga_item") as MangaItem).manhuaid)
    }
}

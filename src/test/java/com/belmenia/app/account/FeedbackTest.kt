/*
 * Robolectric tests for the feedback flow: the FeedbackActivity form, the FeedbackHistoryActivity
 * list and FeedbackChatActivity, run against the FeedbackApi stub. setUp logs a user in and keeps
 * its uid, and mine() narrows the stub's stored feedbacks to that uid, so entries from other tests
 * are ignored. history() follows the intent the form recorded, builds the history screen from it
 * and lays its list out, so rows can be read or clicked.
 */
package com.belmenia.app.account

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belmenia.app.FeedbackActivity
import com.belmenia.app.R
import com.belmenia.app.TestSupport
import com.belmenia.app.account.AccountSupport.waitToast
import com.belmenia.app.ui.activity.FeedbackChatActivity
import com.belmenia.app.ui.activity.FeedbackHistoryActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.server.FeedbackApi

@RunWith(RobolectricTestRunner::class)
class FeedbackTest {

    /**
     * Holds the uid from AccountSupport.login() in setUp; it stays 0 until setUp runs.
     */
    private var uid = 0

    @Before
    fun setUp() {
        TestSupport.useServerConfig()
        uid = AccountSupport.login()
    }

    private fun submit(screen: FeedbackActivity, text: String) {
        screen.findViewById<EditText>(R.id.b3).setText(text)
        screen.findViewById<View>(R.id.submitButton).performClick()
    }

    /**
     * Filters while holding the list's own lock, the same lock other tests take on
     * FeedbackApi.feedbacks; filter returns a new list, so callers work on a snapshot.
     */
    private fun mine() = synchronized(FeedbackApi.feedbacks) { FeedbackApi.feedbacks.filter { it.get("uid").asInt == uid } }

    /** Opens the history from the form and returns it with its rows laid out. */
    private fun history(form: FeedbackActivity, rows: Int): Pair<FeedbackHistoryActivity, RecyclerView> {
        form.findViewById<View>(R.id.s3).performClick()
        // Built from the form's recorded intent, so the history receives whatever extras the form
        // put on it.
        val history = Robolectric.buildActivity(FeedbackHistoryActivity::class.java, shadowOf(form).nextStartedActivity).setup().get()
        val list = history.findViewById<RecyclerView>(R.id.t1)
        // The row count is awaited before layout, because laying out an empty adapter would leave
        // no holder at position 0.
        TestSupport.waitFor { list.adapter!!.itemCount == rows }
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        return history to list
    }

    @Test
    fun submittedFeedbackShowsInTheHistory() {
        val form = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        // Before any type is picked, typeContentError carries the n0 background.
        assertEquals(R.drawable.n0, shadowOf(form.findViewById<View>(R.id.typeContentError).background).createdFromResId)
        form.findViewById<View>(R.id.typeSuggestion).performClick()
        submit(form, "播放卡顿")
        waitToast("提交成功，感谢您的反馈！")
        // Choosing typeSuggestion is expected to send errorType 3; single() also fails if this uid
        // stored more than one feedback.
        assertEquals(3, mine().single().get("errorType").asInt)
        val (_, list) = history(form, 1)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("播放卡顿", row.findViewById<TextView>(R.id.ea).text.toString())
        assertEquals("意见建议", row.findViewById<TextView>(R.id.S9).text.toString())
    }

    @Test
    fun emptyTextIsRefused() {
        val form = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        submit(form, "   ")
        waitToast("请输入反馈内容")
        // Whitespace-only text counts as empty: the refusal toast appears and nothing is stored
        // for this uid.
        assertEquals(0, mine().size)
    }

    @Test
    fun secondSubmitWithinTenSecondsIsRefused() {
        val form = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        submit(form, "第一条")
        waitToast("提交成功，感谢您的反馈！")
        submit(form, "第二条")
        waitToast("您提交太快了，请稍后几秒重试~")
        // The refused second submit never reaches the store, so only the first content is present.
        assertEquals(listOf("第一条"), mine().map { it.get("content").asString })
    }

    @Test
    fun rowOpensTheChatWithItsContent() {
        val form = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        submit(form, "找不到下载按钮")
        waitToast("提交成功，感谢您的反馈！")
        val (history, list) = history(form, 1)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val intent: Intent = shadowOf(history).nextStartedActivity
        assertEquals(FeedbackChatActivity::class.java.name, intent.component!!.className)
        val chat = Robolectric.buildActivity(FeedbackChatActivity::class.java, intent).setup().get()
        val messages = chat.findViewById<RecyclerView>(R.id.t1).apply { measure(0, 0); layout(0, 0, 1000, 2000) }
        // The chat's first message row must repeat the submitted text, which comes in through the
        // intent from the history row.
        assertEquals("找不到下载按钮", messages.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.Ua).text.toString())
    }

    @Test
    fun unreadReplyLightsTheBadgeUntilOpened() {
        // The controller is kept, not just the activity, so pause and resume can be driven later
        // to refresh v3.
        val form = Robolectric.buildActivity(FeedbackActivity::class.java).setup()
        submit(form.get(), "片源错误")
        waitToast("提交成功，感谢您的反馈！")
        // handle is called on this feedback's id before the history opens, so the row is expected
        // to show Ec.
        FeedbackApi.handle(mine().single().get("id").asInt)
        val (history, list) = history(form.get(), 1)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.Ec).visibility)
        form.pause().resume()
        assertEquals(View.VISIBLE, form.get().findViewById<View>(R.id.v3).visibility)

        row.performClick()
        // Building the chat from the row's intent stands for opening the reply; after the next
        // pause and resume, v3 must be GONE.
        Robolectric.buildActivity(FeedbackChatActivity::class.java, shadowOf(history).nextStartedActivity).setup()
        form.pause().resume()
        assertEquals(View.GONE, form.get().findViewById<View>(R.id.v3).visibility)
    }
}

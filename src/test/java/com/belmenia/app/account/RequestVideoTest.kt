/*
 * Robolectric tests for RequestVideoActivity and its history screen, run against the stub server.
 * open() waits until the categories have arrived, and popup() opens the category list. fill() sets
 * the name, optionally picks a category by popup position, sets the year and clicks the submit
 * view D0. Stored requests are read from RequestApi.requests under its own lock and matched by uid
 * or name.
 */
package com.belmenia.app.account

import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belmenia.app.R
import com.belmenia.app.TestSupport
import com.belmenia.app.account.AccountSupport.app
import com.belmenia.app.account.AccountSupport.waitToast
import com.belmenia.app.ui.activity.RequestVideoActivity
import com.belmenia.app.ui.activity.RequestVideoHistoryActivity
import com.belmenia.app.utils.ThemeManager
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.server.RequestApi

@RunWith(RobolectricTestRunner::class)
class RequestVideoTest {

    private val server get() = TestSupport.server

    @Before
    fun setUp() = TestSupport.useServerConfig()

    /** Opens the form once the categories have come from the server. */
    private fun open(): RequestVideoActivity {
        val screen = Robolectric.buildActivity(RequestVideoActivity::class.java).setup().get()
        // Reads the private field suggestionNames by reflection, so renaming or retyping that
        // field breaks this helper.
        val names = RequestVideoActivity::class.java.getDeclaredField("suggestionNames").apply { isAccessible = true }
        TestSupport.waitFor { (names.get(screen) as List<*>).isNotEmpty() }
        return screen
    }

    /** Opens the category popup and returns its rows. */
    private fun popup(screen: RequestVideoActivity): ListView {
        screen.findViewById<View>(R.id.L4).performClick()
        // The popup is found through the application shadow's latest PopupWindow, whose content
        // view is expected to be a ListView.
        return shadowOf(app).latestPopupWindow.contentView as ListView
    }

    private fun fill(screen: RequestVideoActivity, name: String, category: Int?, year: String) {
        screen.findViewById<EditText>(R.id.T2).setText(name)
        // A null category skips the popup, so the form is submitted with no category chosen;
        // otherwise the given row position is clicked.
        if (category != null) popup(screen).let { it.performItemClick(null, category, 0) }
        screen.findViewById<EditText>(R.id.U2).setText(year)
        screen.findViewById<View>(R.id.D0).performClick()
    }

    @Test
    fun categoriesComeFromTheServer() {
        val list = popup(open())
        val names = (0 until list.adapter.count).map { list.adapter.getItem(it) }
        // The expected names are the fenlei values of the server's videos, with duplicates
        // removed. distinct() keeps the first occurrence of each, so this also checks their order.
        assertEquals(server.videos.map { it.get("fenlei").asString }.distinct(), names)
    }

    @Test
    fun submittedRequestShowsInTheHistory() {
        val uid = AccountSupport.login()
        val screen = open()
        fill(screen, "流浪地球", 1, "2019")
        waitToast("求片已提交")
        val sent = synchronized(RequestApi.requests) { RequestApi.requests.single { it.get("uid").asInt == uid } }
        // Picking popup row 1 must send the second distinct fenlei as the request's type.
        assertEquals(server.videos.map { it.get("fenlei").asString }.distinct()[1], sent.get("type").asString)

        screen.findViewById<TextView>(R.id.s3).performClick()
        val history = Robolectric.buildActivity(RequestVideoHistoryActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        val list = history.findViewById<RecyclerView>(R.id.t1)
        TestSupport.waitFor { list.adapter!!.itemCount == 1 }
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("流浪地球", row.findViewById<TextView>(R.id.Va).text.toString())
        assertEquals("未处理", row.findViewById<TextView>(R.id.Xb).text.toString())
    }

    @Test
    fun missingFieldsShowTheirPrompts() {
        val screen = open()
        // Each fill supplies the field the previous prompt asked for, so validation reaches the
        // next check in the order name, category, year.
        fill(screen, "", null, "2020")
        waitToast("请输入影片名字")
        fill(screen, "三体", null, "2020")
        waitToast("请选择影片分类")
        fill(screen, "三体", 0, "")
        waitToast("请输入年份")
    }

    @Test
    fun secondSubmitWithinTenSecondsIsRefusedAndAGuestMaySubmit() {
        val screen = open()
        // No login happens here, so getUserId() is null and the submission is made as a guest.
        assertEquals(null, ThemeManager.getInstance(app).getUserId())
        fill(screen, "猫和老鼠", 0, "1940")
        waitToast("求片已提交")
        fill(screen, "猫和老鼠2", 0, "1941")
        waitToast("您提交太快了，请稍后几秒重试~")
        // Both names start with the same prefix, so a count of 1 shows that the second, quicker
        // submit was not stored.
        assertEquals(1, synchronized(RequestApi.requests) { RequestApi.requests.count { it.get("name").asString.startsWith("猫和老鼠") } })
    }
}

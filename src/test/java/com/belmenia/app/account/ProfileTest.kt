/*
 * Robolectric tests for MainActivity's profile tab: the guest and user greeting, logout, password
 * change, the watch-history preview, menu navigation and the feedback dot. profile() selects the
 * tab and returns the controller, so tests can pause and resume it before reading views that
 * change after another screen ran. registerAndLogIn chains a fresh RegisterActivity with a
 * LoginActivity built from the intent the main screen last started. The caller must therefore
 * click something that starts the login screen just before calling it. Stub server state such as
 * FeedbackApi.feedbacks is shared, so tests look up their own entries by uid.
 */
package com.belmenia.app.account

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belmenia.app.FeedbackActivity
import com.belmenia.app.MainActivity
import com.belmenia.app.R
import com.belmenia.app.SettingsActivity
import com.belmenia.app.TestSupport
import com.belmenia.app.VideoPlayerDetailActivity
import com.belmenia.app.WebViewActivity
import com.belmenia.app.account.AccountSupport.app
import com.belmenia.app.account.AccountSupport.waitToast
import com.belmenia.app.data.manager.HistoryManager
import com.belmenia.app.data.model.ReadingHistory
import com.belmenia.app.ui.activity.LoginActivity
import com.belmenia.app.ui.activity.PromotionListActivity
import com.belmenia.app.ui.activity.RegisterActivity
import com.belmenia.app.ui.activity.RequestVideoActivity
import com.belmenia.app.ui.fragment.ProfileFragment
import com.belmenia.app.utils.ThemeManager
import com.belmenia.app.widgets.ExtendedBottomNavigationView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stub.server.FeedbackApi

@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    @Before
    fun setUp() = TestSupport.useServerConfig()

    /** The main screen with the profile tab (the fourth) shown. */
    private fun profile(): ActivityController<MainActivity> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.get().findViewById<ExtendedBottomNavigationView>(R.id.L).selectedItemId = 3
        // Checking the fragment under tag "tab3" makes a wrong tab selection fail here instead of
        // at a later view lookup.
        assertTrue(main.get().supportFragmentManager.findFragmentByTag("tab3") is ProfileFragment)
        return main
    }

    private fun text(main: ActivityController<MainActivity>, id: Int) = main.get().findViewById<TextView>(id).text.toString()

    private fun registerAndLogIn(from: MainActivity, name: String, password: String) {
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        // The password goes into both e6 and T1.
        listOf(R.id.Lc to name, R.id.e6 to password, R.id.T1 to password).forEach { (id, v) -> register.findViewById<EditText>(id).setText(v) }
        register.findViewById<View>(R.id.Q6).performClick()
        TestSupport.waitFor { register.isFinishing }
        // nextStartedActivity is consumed here, so it must be the login intent just started from
        // the main screen.
        val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        login.findViewById<EditText>(R.id.Lc).setText(name)
        login.findViewById<EditText>(R.id.e6).setText(password)
        login.findViewById<View>(R.id.c5).performClick()
        TestSupport.waitFor { login.isFinishing }
    }

    @Test
    fun logInShowsTheUserAndLogOutTheGuest() {
        val main = profile()
        assertEquals("游客", text(main, R.id.userGreeting))
        main.get().findViewById<View>(R.id.loginButton).performClick()
        val name = "prof${System.nanoTime()}"
        registerAndLogIn(main.get(), name, "pw1")
        // Pause and resume run between returning from login and reading the greeting, so the tab's
        // views reflect the new user.
        main.pause().resume()
        assertEquals("请设置你的昵称", text(main, R.id.userGreeting))
        // The userId view shows "ID:" followed by the account name, not the numeric uid.
        assertEquals("ID:$name", text(main, R.id.userId))

        main.get().findViewById<View>(R.id.loginButton).performClick()
        // With a user logged in, loginButton opens a dialog; clicking its u7 returns the profile
        // to the guest state and clears getUserId().
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.u7).performClick()
        assertEquals("游客", text(main, R.id.userGreeting))
        assertEquals(null, ThemeManager.getInstance(app).getUserId())
    }

    @Test
    fun changedPasswordLogsIn() {
        val main = profile()
        main.get().findViewById<View>(R.id.loginButton).performClick()
        val name = "pw${System.nanoTime()}"
        registerAndLogIn(main.get(), name, "old")
        main.get().findViewById<View>(R.id.loginButton).performClick()
        // s7 opens a second dialog, so the latest dialog is fetched again before its fields are
        // filled.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.s7).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The old password goes into S2, and the new one goes into both Q2 and N2.
        listOf(R.id.S2 to "old", R.id.Q2 to "new", R.id.N2 to "new").forEach { (id, v) -> dialog.findViewById<EditText>(id).setText(v) }
        dialog.findViewById<View>(R.id.f0).performClick()
        waitToast("修改密码成功")
        // Logging out locally means the LoginActivity below must really log in, and it can finish
        // only if the server accepts "new".
        ThemeManager.getInstance(app).logout()

        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.Lc).setText(name)
        login.findViewById<EditText>(R.id.e6).setText("new")
        login.findViewById<View>(R.id.c5).performClick()
        TestSupport.waitFor { login.isFinishing }
    }

    @Test
    fun historyPreviewListsRecentItemsAndATapResumes() {
        runBlocking {
            // runBlocking is needed to call addOrUpdateHistory. The entry has episode index 2 and
            // progress text "第3集--01:30", which the row must show as "看至:01:30" and which is
            // expected to become a start position of 90 s × 1000 = 90_000 ms.
            HistoryManager.getInstance(app).addOrUpdateHistory(ReadingHistory(1002, "开心家族", "", "", "", "", "电影", 2, "第3集--01:30", System.currentTimeMillis(), orientation = 1))
        }
        val main = profile()
        val list = main.get().findViewById<RecyclerView>(R.id.rvHistoryPreview)
        // The test waits until the preview is both visible and filled before laying it out, or
        // there would be no holders to read.
        TestSupport.waitFor { list.visibility == View.VISIBLE && list.adapter!!.itemCount > 0 }
        list.measure(0, 0); list.layout(0, 0, 2000, 400)
        // The row is picked by its kc title rather than by position, so other entries in the
        // shared history cannot shift it.
        val row = (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { it.findViewById<TextView>(R.id.kc).text == "开心家族" }
        assertEquals("看至:01:30", row.findViewById<TextView>(R.id.ib).text.toString())
        row.performClick()
        val intent: Intent = shadowOf(main.get()).nextStartedActivity
        assertEquals(VideoPlayerDetailActivity::class.java.name, intent.component!!.className)
        assertEquals(2, intent.getIntExtra("extra_episode_index", -1))
        // 01:30 is 90 seconds, so the start position extra must be 90_000 ms, while the episode
        // index 2 passes through unchanged.
        assertEquals(90_000L, intent.getLongExtra("extra_start_position_ms", -1))
    }

    @Test
    fun menuEntriesOpenTheirScreens() {
        val main = profile()
        // Each call clicks one view and consumes exactly one recorded start intent, so every click
        // must start an activity or nextStartedActivity is null.
        fun opened(id: Int): String {
            main.get().findViewById<View>(id).performClick()
            return shadowOf(main.get()).nextStartedActivity.component!!.className
        }
        // menuFeedback leads to LoginActivity for a guest, and to FeedbackActivity after
        // AccountSupport.login().
        assertEquals(LoginActivity::class.java.name, opened(R.id.menuFeedback))
        AccountSupport.login()
        assertEquals(FeedbackActivity::class.java.name, opened(R.id.menuFeedback))
        assertEquals(RequestVideoActivity::class.java.name, opened(R.id.menuWantVideo))
        assertEquals(SettingsActivity::class.java.name, opened(R.id.menuSettings))
        assertEquals(PromotionListActivity::class.java.name, opened(R.id.sharePromotionButton))
        main.get().findViewById<View>(R.id.menuYinsi).performClick()
        val web = shadowOf(main.get()).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        // The expected page URL is built from the stub server's base, so it follows whichever
        // server TestSupport set up.
        assertEquals(TestSupport.server.base + "/api/yinsi.html", web.getStringExtra("extra_url"))
    }

    @Test
    fun answeredFeedbackLightsTheProfileDot() {
        val uid = AccountSupport.login()
        val form = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        form.findViewById<EditText>(R.id.b3).setText("没有声音")
        form.findViewById<View>(R.id.submitButton).performClick()
        waitToast("提交成功，感谢您的反馈！")
        // last() takes this uid's newest feedback; handling it before the main screen is built
        // lets d3 become visible without a pause and resume.
        FeedbackApi.handle(synchronized(FeedbackApi.feedbacks) { FeedbackApi.feedbacks.last { it.get("uid").asInt == uid } }.get("id").asInt)
        val main = profile()
        TestSupport.waitFor { main.get().findViewById<View>(R.id.d3).visibility == View.VISIBLE }
    }
}

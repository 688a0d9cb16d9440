/*
 * Checks the account, feedback and 求片 screens by opening them as a user does from the 我的 tab.
 * DayAndNight(night) runs every test once by day and once by night. Each screen is reached by
 * clicking a control and building the activity from the intent that click started, after open
 * confirms its class. TestSupport.assertUsable then checks the listed controls and writes a
 * picture of the screen. Tests that need a user log one in through AccountSupport.login, seed
 * history or server feedback, and wait for lists to reach their expected row count before reading
 * rows.
 */
package com.belmenia.app.account

import android.app.Activity
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belmenia.app.DayAndNight
import com.belmenia.app.FeedbackActivity
import com.belmenia.app.MainActivity
import com.belmenia.app.R
import com.belmenia.app.TestSupport
import com.belmenia.app.account.AccountSupport.waitToast
import com.belmenia.app.data.manager.HistoryManager
import com.belmenia.app.data.model.ReadingHistory
import com.belmenia.app.ui.activity.FeedbackChatActivity
import com.belmenia.app.ui.activity.FeedbackHistoryActivity
import com.belmenia.app.ui.activity.LoginActivity
import com.belmenia.app.ui.activity.PromotionListActivity
import com.belmenia.app.ui.activity.RegisterActivity
import com.belmenia.app.ui.activity.RequestVideoActivity
import com.belmenia.app.ui.activity.RequestVideoHistoryActivity
import com.belmenia.app.ui.activity.userSetting
import com.belmenia.app.widgets.ExtendedBottomNavigationView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.server.FeedbackApi

/** The account, feedback and 求片 screens as a user opens them from 我的, by day and by night: every control shown, readable and tappable. */
class AccountScreensTest(night: Boolean) : DayAndNight(night) {

    /** The main screen with 我的 shown. */
    private fun profile(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Selecting item 3 of the bottom navigation shows 我的, as switchToNight also does.
        main.findViewById<ExtendedBottomNavigationView>(R.id.L).selectedItemId = 3
        return main
    }

    /** Taps [id] on [from] and opens the screen it starts. */
    private fun <T : Activity> open(from: Activity, id: Int, type: Class<T>): T {
        from.findViewById<View>(id).performClick()
        // nextStartedActivity takes the intent the click recorded; component!! requires that the
        // click started an explicit intent.
        val intent = shadowOf(from).nextStartedActivity
        // Checks the target class before building the activity, so a click that opens the wrong
        // screen fails here.
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun assertMasked(screen: Activity, vararg ids: Int) = ids.forEach {
        // Only the variation bits are compared. For example, a text field of class 0x1 with
        // password variation 0x80 has inputType 0x81, and masking with 0xff0 leaves 0x80, which
        // matches. Visible-password (0x90) would not.
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, screen.findViewById<EditText>(it).inputType and InputType.TYPE_MASK_VARIATION)
    }

    private fun laidOut(list: RecyclerView, rows: Int): RecyclerView {
        // Waits on the adapter's item count only, not on layout. adapter!! needs the list's
        // adapter to be set by the time of the check.
        TestSupport.waitFor { list.adapter!!.itemCount == rows }
        return list
    }

    @Test
    fun loginAndRegister() {
        val main = profile()
        // As a guest, the profile shows the login button alongside the menus.
        TestSupport.assertUsable(main.window.decorView, "profile-guest", R.id.avatar, R.id.userGreeting, R.id.userId, R.id.loginButton,
            R.id.menuHistory, R.id.tvAdPrivilege, R.id.sharePromotionButton, R.id.menuAdFree, R.id.menuFavorite)
        val login = open(main, R.id.loginButton, LoginActivity::class.java)
        TestSupport.assertUsable(login.window.decorView, "login", R.id.o, R.id.d5, R.id.E1, R.id.ad, R.id.f2, R.id.Lc, R.id.e6, R.id.c5, R.id.x6, R.id.P6)
        assertEquals("立即登录", login.findViewById<TextView>(R.id.c5).text.toString())
        assertMasked(login, R.id.e6)

        // Register is opened from the login screen, not from the profile, and its two password
        // fields must both be masked.
        val register = open(login, R.id.P6, RegisterActivity::class.java)
        TestSupport.assertUsable(register.window.decorView, "register", R.id.o, R.id.R6, R.id.E1, R.id.ad, R.id.f2,
            R.id.Lc, R.id.e6, R.id.T1, R.id.Q6, R.id.x6, R.id.b5)
        assertMasked(register, R.id.e6, R.id.T1)
    }

    @Test
    fun profileUserSettingAndPasswordDialog() {
        // Logs in before the profile is built, so the profile opens logged in and the login button
        // opens the account dialog instead of LoginActivity.
        AccountSupport.login()
        val history = HistoryManager.getInstance(AccountSupport.app)
        // runBlocking completes both history writes before the profile opens, so its preview has
        // two rows to show.
        runBlocking {
            history.addOrUpdateHistory(ReadingHistory(1001, "星际救援", "", "", "", "", "电影", 0, "1--01:02:03", 1000))
            history.addOrUpdateHistory(ReadingHistory(1004, "长安风云", "", "", "", "", "电视剧", 2, "3--12:34", 2000))
        }
        val main = profile()
        val preview = main.findViewById<RecyclerView>(R.id.rvHistoryPreview)
        // Waits for the two preview rows to be laid out as children before their line counts are
        // read.
        TestSupport.waitFor { preview.childCount == 2 }
        TestSupport.assertUsable(main.window.decorView, "profile", R.id.userGreeting, R.id.userId, R.id.loginButton, R.id.menuHistory, R.id.kc, R.id.ib)
        (0..1).forEach { assertEquals(1, preview.getChildAt(it).findViewById<TextView>(R.id.ib).lineCount) }
        val scroll = main.findViewById<ScrollView>(R.id.rootScroll)
        // Waits until the content is taller than the scroll view, so scrolling moves the lower
        // menu items fully into the window, which assertUsable requires.
        TestSupport.waitFor { scroll.getChildAt(0).height > scroll.height }
        scroll.scrollTo(0, scroll.getChildAt(0).height)
        TestSupport.assertUsable(main.window.decorView, "profile-menu", R.id.menuDownload, R.id.menuFeedback, R.id.menuWantVideo,
            R.id.menuSettings, R.id.menuYinsi, R.id.menuYonghu)
        // Scrolls back to the top, where the avatar and login button are.
        scroll.scrollTo(0, 0)

        val settings = open(main, R.id.avatar, userSetting::class.java)
        TestSupport.assertUsable(settings.window.decorView, "user-setting", R.id.Y, R.id.X8, R.id.y0, R.id.l, R.id.l0, R.id.R2, R.id.z3, R.id.A9)
        settings.findViewById<View>(R.id.l0).performClick()
        // Tapping l0 opens a dialog; its window is checked rather than the activity's.
        TestSupport.assertUsable(ShadowDialog.getLatestDialog().window!!.decorView, "avatar-choice", R.id.H3)

        main.findViewById<View>(R.id.loginButton).performClick()
        val account = ShadowDialog.getLatestDialog()
        // Logged in, the login button opens an account dialog, and its s7 control opens the
        // change-password dialog.
        TestSupport.assertUsable(account.window!!.decorView, "account-dialog", R.id.na, R.id.Z9, R.id.s7, R.id.x3, R.id.u7)
        account.findViewById<View>(R.id.s7).performClick()
        val password = ShadowDialog.getLatestDialog()
        TestSupport.assertUsable(password.window!!.decorView, "change-password", R.id.na, R.id.c0, R.id.S2, R.id.Q2, R.id.N2, R.id.f0,
            codeGreys = if (night) emptySet() else setOf(R.id.S2, R.id.Q2, R.id.N2))
    }

    @Test
    fun promotionList() {
        if (night) return  // PromotionListActivity does not read the day/night setting
        val list = open(profile(), R.id.sharePromotionButton, PromotionListActivity::class.java)
        // Waits for E2 to become visible before checking the screen.
        TestSupport.waitFor { list.findViewById<View>(R.id.E2).visibility == View.VISIBLE }
        TestSupport.assertUsable(list.window.decorView, "promotion-list", R.id.Y, R.id.kc, R.id.pa)
    }

    @Test
    fun feedbackFormHistoryAndChat() {
        // The returned uid is used to pick this user's entries out of the server's feedback list.
        val uid = AccountSupport.login()
        val form = open(profile(), R.id.menuFeedback, FeedbackActivity::class.java)
        TestSupport.assertUsable(form.window.decorView, "feedback", R.id.o, R.id.X8, R.id.s3, R.id.c3, R.id.typeContentError, R.id.typeWantManga,
            R.id.typeSuggestion, R.id.typeForgotPassword, R.id.typeStartupError, R.id.typeOther, R.id.b3, R.id.n6, R.id.submitButton)

        val empty = open(form, R.id.s3, FeedbackHistoryActivity::class.java)
        // Before anything is submitted, the history screen shows its empty view g1.
        TestSupport.waitFor { empty.findViewById<View>(R.id.g1).visibility == View.VISIBLE }
        TestSupport.assertUsable(empty.window.decorView, "feedback-history-empty", R.id.Y, R.id.kc, R.id.W1, R.id.pa,
            codeGreys = if (night) emptySet() else setOf(R.id.pa))

        // a second form, as the first refuses another submit for 10 s
        fun mine() = synchronized(FeedbackApi.feedbacks) { FeedbackApi.feedbacks.filter { it.get("uid").asInt == uid } }
        // Each pass counts the user's feedbacks, submits one, and waits for exactly one more.
        // mine() reads the server's list under its own lock.
        for ((screen, text) in listOf(form to "播放到一半就卡住不动了", Robolectric.buildActivity(FeedbackActivity::class.java).setup().get() to "希望增加倍速播放")) {
            val before = mine().size
            screen.findViewById<EditText>(R.id.b3).setText(text)
            screen.findViewById<View>(R.id.submitButton).performClick()
            TestSupport.waitFor { mine().size == before + 1 }
        }
        // Marks the user's first feedback as handled on the server; in the history list below, the
        // row at position 1 is the one shown as 已处理.
        FeedbackApi.handle(mine().first().get("id").asInt)

        // A fresh history screen is opened after submitting, so it lists both entries.
        val history = open(form, R.id.s3, FeedbackHistoryActivity::class.java)
        val list = laidOut(history.findViewById(R.id.t1), 2)
        TestSupport.assertUsable(history.window.decorView, "feedback-history", R.id.Y, R.id.kc, R.id.Ga, R.id.S9, R.id.Ha, R.id.ea,
            R.id.Ja, R.id.Xb, R.id.Ka, R.id.gc)

        val answered = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("已处理", answered.findViewById<TextView>(R.id.Xb).text.toString())
        answered.performClick()
        // Tapping the handled row starts FeedbackChatActivity, built from the intent the history
        // screen recorded.
        val chat = Robolectric.buildActivity(FeedbackChatActivity::class.java, shadowOf(history).nextStartedActivity).setup().get()
        // The chat shows two messages: the user's feedback and, at position 1, the answer.
        val messages = laidOut(chat.findViewById(R.id.t1), 2)
        TestSupport.assertUsable(chat.window.decorView, "feedback-chat", R.id.Y, R.id.kc, R.id.I0, R.id.Ua, R.id.va, R.id.K9,
            codeGreys = if (night) setOf(R.id.va) else emptySet())
        val answer = messages.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("您的反馈已处理，感谢您的支持！", answer.findViewById<TextView>(R.id.Ua).text.toString())
        // The answer's text sits directly inside I0, which must be its parent.
        assertSame(answer.findViewById<View>(R.id.I0), answer.findViewById<View>(R.id.Ua).parent)
    }

    @Test
    fun requestFormAndHistory() {
        AccountSupport.login()
        val form = open(profile(), R.id.menuWantVideo, RequestVideoActivity::class.java)
        TestSupport.assertUsable(form.window.decorView, "request-video", R.id.Y, R.id.X8, R.id.s3, R.id.T2, R.id.L4, R.id.Gb, R.id.D4, R.id.U2, R.id.D0)

        form.findViewById<EditText>(R.id.T2).setText("流浪地球")
        form.findViewById<View>(R.id.L4).performClick()
        // The type picker is a popup window, not a dialog, so its ListView is taken from the
        // application shadow's latest popup.
        val types = shadowOf(AccountSupport.app).latestPopupWindow.contentView as ListView
        // The popup has no activity window, so its root view is used as the root to check.
        TestSupport.assertUsable(types.rootView, "request-type-popup", R.id.Ta)
        // Picks the first type; the form then has a title, a type and a year before submitting.
        types.performItemClick(null, 0, 0)
        form.findViewById<EditText>(R.id.U2).setText("2019")
        form.findViewById<View>(R.id.D0).performClick()
        // The toast 求片已提交 is what shows that the submission succeeded before the history screen is
        // opened.
        waitToast("求片已提交")
        val history = open(form, R.id.s3, RequestVideoHistoryActivity::class.java)
        // The history lists exactly the one request just submitted.
        laidOut(history.findViewById(R.id.t1), 1)
        TestSupport.assertUsable(history.window.decorView, "request-history", R.id.Y, R.id.kc, R.id.Va, R.id.mc, R.id.Xb, R.id.gc)
    }
}

/*
 * Robolectric tests that drive LoginActivity, RegisterActivity and userSetting against the stub
 * server that TestSupport configures, then check what ThemeManager reports afterwards. The login
 * and register helpers fill form views by id and click the submit view. Only register waits for
 * its screen to finish, so a following login can find the account. Each test derives its account
 * name from System.nanoTime(), so tests sharing AccountApi.accounts do not reuse a name.
 */
package com.belmenia.app.account

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belmenia.app.R
import com.belmenia.app.TestSupport
import com.belmenia.app.account.AccountSupport.app
import com.belmenia.app.account.AccountSupport.waitToast
import com.belmenia.app.ui.activity.LoginActivity
import com.belmenia.app.ui.activity.RegisterActivity
import com.belmenia.app.ui.activity.userSetting
import com.belmenia.app.utils.ThemeManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.server.AccountApi

@RunWith(RobolectricTestRunner::class)
class AccountTest {

    /**
     * A getter, so each access reads TestSupport.server anew instead of a value captured when the
     * test instance is built.
     */
    private val server get() = TestSupport.server

    @Before
    fun setUp() = TestSupport.useServerConfig()

    /**
     * Returns right after the click without waiting, so each caller chooses what to wait for: the
     * screen finishing, a toast, or c5 being enabled again.
     */
    private fun login(name: String, password: String): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.Lc).setText(name)
        login.findViewById<EditText>(R.id.e6).setText(password)
        login.findViewById<TextView>(R.id.c5).performClick()
        return login
    }

    private fun register(name: String, password: String) {
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        register.findViewById<EditText>(R.id.Lc).setText(name)
        register.findViewById<EditText>(R.id.e6).setText(password)
        register.findViewById<EditText>(R.id.T1).setText(password)
        register.findViewById<TextView>(R.id.Q6).performClick()
        // The next login needs the account to exist, so this helper returns only once the register
        // screen is finishing.
        TestSupport.waitFor { register.isFinishing }
    }

    @Test
    fun registerThenLogInStoresTheUser() {
        val name = "reg${System.nanoTime()}"
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<TextView>(R.id.P6).performClick()
        // Under Robolectric the click only records this intent; register() below builds its own
        // RegisterActivity rather than one made from it.
        assertEquals(RegisterActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        register(name, "secret1")
        waitToast("注册成功")

        val second = login(name, "secret1")
        TestSupport.waitFor { second.isFinishing }
        val user = ThemeManager.getInstance(app)
        assertEquals(name, user.nickname())
        assertEquals(AccountApi.accounts[name]!!.uid.toString(), user.getUserId())
        // The expected avatar index is derived from the uid modulo 20; for example, uid 47 gives
        // avatar 7.
        assertEquals(AccountApi.accounts[name]!!.uid % 20, user.avatarIndex())
    }

    @Test
    fun wrongPasswordShowsTheServersMessage() {
        val name = "wrong${System.nanoTime()}"
        register(name, "right")
        val login = login(name, "wrong")
        waitToast("用户名或密码错误")
        // Waiting for c5 to be enabled again means the failed request has completed, so the
        // isFinishing and isLoggedIn checks see its outcome.
        TestSupport.waitFor { login.findViewById<TextView>(R.id.c5).isEnabled }
        assertFalse(login.isFinishing)
        assertFalse(ThemeManager.getInstance(app).isLoggedIn())
    }

    @Test
    fun emptyFieldsShowThePrompt() {
        // Only log entries added after this count are inspected, so requests from earlier tests
        // cannot make the check below fail.
        val before = server.log.size
        login("someone", "")
        waitToast("请输入用户名和密码")
        assertTrue(server.log.drop(before).none { it.contains("/user/login") })
    }

    @Test
    fun userSettingChangesNicknameAndAvatar() {
        AccountSupport.login()
        val screen = Robolectric.buildActivity(userSetting::class.java).setup().get()
        screen.findViewById<ImageView>(R.id.l0).performClick()
        // The picker is the first child of the latest dialog's custom container, cast to
        // RecyclerView.
        val grid = ShadowDialog.getLatestDialog().findViewById<android.view.ViewGroup>(android.R.id.custom).getChildAt(0) as RecyclerView
        // RecyclerView creates view holders only during layout, so without this measure and layout
        // findViewHolderForAdapterPosition would return null.
        grid.measure(0, 0); grid.layout(0, 0, 1000, 1000)
        // Position 6 is clicked so that avatarIndex() can be expected to be 6 below.
        grid.findViewHolderForAdapterPosition(6)!!.itemView.performClick()
        screen.findViewById<EditText>(R.id.R2).setText("小明")
        screen.findViewById<TextView>(R.id.y0).performClick()
        val user = ThemeManager.getInstance(app)
        assertEquals("小明", user.displayName())
        assertEquals(6, user.avatarIndex())
        assertTrue(screen.isFinishing)
    }
}

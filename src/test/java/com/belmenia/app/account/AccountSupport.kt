package com.belmenia.app.account

import android.app.Application
import com.belmenia.app.TestSupport
import com.belmenia.app.utils.ThemeManager
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** Helpers of the account-area tests: a logged-in user, the last toast. */
object AccountSupport {
    val app: Application get() = RuntimeEnvironment.getApplication()

    private var nextUid = 70000

    /** Stores a fresh logged-in user and returns its uid. */
    fun login(): Int = nextUid++.also { ThemeManager.getInstance(app).saveCredentials("user$it", it.toString()) }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    fun waitToast(text: String) = TestSupport.waitFor { toast() == text }
}

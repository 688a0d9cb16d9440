/*
 * Launches MainActivity under Robolectric and checks the titles of all menu items of the
 * ExtendedBottomNavigationView found by R.id.L, in order, against the four expected labels.
 */
package com.belmenia.app

import com.belmenia.app.widgets.ExtendedBottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun mainScreenShowsTheBottomBarLabels() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val menu = activity.findViewById<ExtendedBottomNavigationView>(R.id.L).menu
        val labels = (0 until menu.size()).map { menu.getItem(it).title.toString() }
        assertEquals(listOf("首页", "榜单", "AI", "我的"), labels)
    }
}

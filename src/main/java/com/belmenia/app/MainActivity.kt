/*
 * The main screen. The bottom navigation gets one menu item per configured label, whose id is its
 * index. Selecting an item shows the tab fragment at that index. Fragments are created once on
 * first selection, tagged "tab<index>", and hidden instead of removed when another tab is chosen.
 * The start-up notice is checked after the first tab is shown.
 */
package com.belmenia.app

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.network.PlayerSettings
import com.belmenia.app.databinding.ActivityMainBinding
import com.belmenia.app.ui.fragment.AiFragment
import com.belmenia.app.ui.fragment.HomeFragment
import com.belmenia.app.ui.fragment.ProfileFragment
import com.belmenia.app.ui.fragment.RankingFragment

/**
 * 主界面：底部导航切换各标签页。Tab fragments are added once and then shown or hidden, so each
 * keeps its state and sees onHiddenChanged.
 */
class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding

    /** The tabs in bottom-bar order: home, ranking, AI, profile. */
    private val tabs: List<() -> Fragment> = listOf(
        { HomeFragment() },
        { RankingFragment() },
        { AiFragment() },
        { ProfileFragment() },
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Item id and order both equal the label's index, so showTab can use the id directly as an
        // index into tabs.
        PlayerSettings.getBottomLabels(this).forEachIndexed { index, label ->
            binding.bottomNavigation.menu.add(0, index, index, label)
        }
        binding.bottomNavigation.setOnItemSelectedListener { item ->
            showTab(item.itemId)
            true
        }
        showTab(0)
        app.ui.RichNoticeDialog.showIfDue(this)
    }

    private fun showTab(index: Int) {
        // A label past the fourth has no factory, so selecting it changes nothing on screen,
        // although the listener still reports the item as selected.
        val create = tabs.getOrNull(index) ?: return
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        // Every fragment in the manager is hidden first, so only the chosen tab stays visible.
        fm.fragments.forEach { transaction.hide(it) }
        // After the activity is recreated, the manager brings back the tagged fragments, and this
        // lookup reuses them instead of adding duplicates.
        val tab = fm.findFragmentByTag("tab$index")
        if (tab == null) transaction.add(R.id.h3, create(), "tab$index") else transaction.show(tab)
        // commitNow applies the change at once, so a quick second selection finds the fragment
        // just added by its tag.
        transaction.commitNow()
    }
}

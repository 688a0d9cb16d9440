/*
 * Builds the home screen's channel pager, with one page per channel name from ConfigRepository.
 * Pages come from CategoryPagerAdapter with the configured layout, and tab titles come from the
 * same names. On each page change, every CategoryFragment child is told whether it is the selected
 * page, matched through ViewPager2's "f"+position tags. The header buttons open the category and
 * search screens.
 */
package com.belmenia.app.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.store.ConfigRepository
import app.ui.adapter.CategoryPagerAdapter
import com.belmenia.app.CategoryActivity
import com.belmenia.app.R
import com.belmenia.app.ui.activity.SearchActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * 首页：按配置的频道（channel 为显示名，channels 为请求名）分页，每页一个 CategoryFragment。
 * Only the page in view is visible to its fragment, so each channel loads when it is swiped to.
 */
class HomeFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_home, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val config = ConfigRepository.get(requireContext())
        val names = config.getChannels()
        val pager = view.findViewById<ViewPager2>(R.id.homePager)
        pager.adapter = CategoryPagerAdapter(this, names, config.getLayout())
        // Titles and pages index the same list, so tab i always labels page i.
        TabLayoutMediator(view.findViewById<TabLayout>(R.id.homeTabs), pager) { tab, position -> tab.text = names[position] }.attach()
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // The page's fragment may be created only in the coming layout pass.
                pager.post { showPage(position) }
            }
        })
        view.findViewById<View>(R.id.homeCategory).setOnClickListener {
            startActivity(Intent(requireContext(), CategoryActivity::class.java))
        }
        view.findViewById<View>(R.id.homeSearch).setOnClickListener { SearchActivity.start(requireContext()) }
    }

    private fun showPage(position: Int) {
        // The posted call may run after the fragment is detached; isAdded guards the
        // childFragmentManager access.
        if (!isAdded) return
        childFragmentManager.fragments.filterIsInstance<CategoryFragment>().forEach {
            // Only the fragment tagged f+position gets true, e.g. position 2 matches f2, and every
            // other CategoryFragment gets false.
            it.setFragmentVisible(it.tag == "f$position")
        }
    }
}

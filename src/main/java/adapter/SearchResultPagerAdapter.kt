/*
 * Gives a ViewPager2 one SearchResultTabFragment per tab name, created from the name at that
 * position; the page count is the number of tabs.
 */
package adapter

import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.belmenia.app.ui.fragment.SearchResultTabFragment

/**
 * 搜索结果分类页适配器：每个分类一个 SearchResultTabFragment
 */
class SearchResultPagerAdapter(
    activity: FragmentActivity,
    private val tabs: List<String>
) : FragmentStateAdapter(activity) {

    override fun createFragment(position: Int) = SearchResultTabFragment.newInstance(tabs[position])

    override fun getItemCount(): Int = tabs.size
}

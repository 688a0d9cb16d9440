/*
 * Creates one RankingTabFragment per category for a ViewPager2 hosted in a fragment, passing it
 * the category string at the same position; the page count equals the list size.
 */
package app.ui.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.belmenia.app.ui.fragment.RankingTabFragment

/**
 * 排行榜标签适配器
 * 为每个分类创建对应的 RankingTabFragment
 */
class RankingTabsAdapter(
    fragment: Fragment,
    private val categories: List<String>
) : FragmentStateAdapter(fragment) {
    
    override fun createFragment(position: Int): Fragment {
        return RankingTabFragment.newInstance(categories[position])
    }
    
    override fun getItemCount(): Int = categories.size
}

/*
 * Supplies one history tab page per category for a ViewPager2 and creates each page with a display
 * name. Position 0 always gets "全部", so categories[0] only adds to the page count and its text is
 * never shown.
 */
package app.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * 历史记录标签页适配器
 * 第一个标签页固定为“全部”
 */
class HistoryTabsAdapter(
    activity: FragmentActivity,
    private val categories: List<String>
) : FragmentStateAdapter(activity) {
    
    override fun getItemCount(): Int = categories.size
    
    override fun createFragment(position: Int): Fragment {
        val displayName = when (position) {
            0 -> "全部"
            else -> categories[position]
        }
        return com.belmenia.app.ui.fragment.HistoryTabFragment.newInstance(displayName)
    }
}

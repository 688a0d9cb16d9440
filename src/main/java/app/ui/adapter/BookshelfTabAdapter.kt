/*
 * Turns each category string into one ViewPager2 page. The page count equals the list size, and
 * each page is a BookshelfTabFragment built from that position's category.
 */
package app.ui.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.belmenia.app.ui.fragment.BookshelfTabFragment

/**
 * 书架分类选项卡适配器
 * 用于ViewPager2的FragmentStateAdapter
 */
class BookshelfTabAdapter(
    fragment: Fragment,
    private val categories: List<String>
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = categories.size

    override fun createFragment(position: Int): Fragment {
        val category = categories[position]
        return BookshelfTabFragment.newInstance(category)
    }
}

/*
 * Supplies ViewPager2 with one CategoryFragment per category page, pairing each page's display
 * title with the name used for its API request. The page count follows the categories list.
 */
package app.ui.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.belmenia.app.ui.fragment.CategoryFragment

/**
 * ViewPager2的适配器
 */
class CategoryPagerAdapter(
    fragment: Fragment,
    private val categories: List<String>,
    private val requestNames: List<String> // 请求API时使用的名称列表
) : FragmentStateAdapter(fragment) {
    
    override fun getItemCount(): Int = categories.size
    
    override fun createFragment(position: Int): Fragment {
        System.out.println("CategoryPagerAdapter: createFragment called for position $position, category: ${categories[position]}")
        
        // 使用请求名称创建CategoryFragment，如果requestNames为空或不匹配则使用categories
        val requestName = if (position >= 0 && position < requestNames.size) {
            requestNames[position]
        } else {
            categories[position]
        }
        
        // The request name falls back to the category title when requestNames is shorter. For
        // example, with three categories and two request names, page 2 requests by its own title.
        val fragment = CategoryFragment.newInstance(categories[position], position, requestName)
        System.out.println("CategoryPagerAdapter: Fragment created for ${categories[position]}, requestName: $requestName")
        return fragment
    }
}

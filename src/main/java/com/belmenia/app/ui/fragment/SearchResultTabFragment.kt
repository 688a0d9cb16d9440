/*
 * Shows one category's search results in a list and forwards clicks and end-of-list scrolling to
 * the hosting SearchResultActivity. The activity pushes loading, full, appended and empty states
 * into the page. results mirrors what the adapter shows, so a clicked MangaItem can be mapped back
 * to its SearchResult by manhuaid. The state methods use views set in onViewCreated, so they must
 * not run before it.
 */
package com.belmenia.app.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.VideoAdapter
import com.belmenia.app.R
import com.belmenia.app.data.MangaItem
import com.belmenia.app.data.model.SearchResult
import com.belmenia.app.ui.activity.SearchResultActivity

/**
 * 搜索结果的一个分类页；数据由 SearchResultActivity 推送，晚创建的页自己取。
 */
class SearchResultTabFragment : Fragment() {

    companion object {
        private const val ARG_CATEGORY = "arg_category"

        fun newInstance(category: String) = SearchResultTabFragment().apply {
            arguments = Bundle().apply { putString(ARG_CATEGORY, category) }
        }
    }

    /**
     * Empty string when the fragment was created without newInstance's argument.
     */
    val category: String get() = arguments?.getString(ARG_CATEGORY).orEmpty()

    /**
     * Kept in the adapter's order and cleared on each replace, so a click never matches a stale
     * result.
     */
    private val results = mutableListOf<SearchResult>()
    private lateinit var adapter: VideoAdapter
    private lateinit var loading: ProgressBar
    private lateinit var empty: TextView

    /**
     * Null when detached or hosted by another activity; every host call is then skipped.
     */
    private val host get() = activity as? SearchResultActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_search_result_tab, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loading = view.findViewById(R.id.search_tab_loading)
        empty = view.findViewById(R.id.search_tab_empty)
        // The first result with the clicked manhuaid is passed on, so duplicate ids resolve to the
        // earliest entry.
        adapter = VideoAdapter(emptyList()) { item ->
            results.firstOrNull { it.manhuaid == item.manhuaid }?.let { host?.onSearchResultClick(it) }
        }
        view.findViewById<RecyclerView>(R.id.O8).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@SearchResultTabFragment.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // dy > 0 limits this to downward scrolls at the bottom; each such scroll event
                    // calls onTabLoadMore again, so repeats reach the host.
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) host?.onTabLoadMore()
                }
            })
        }
        // A page made after the search finished shows its results (or 未找到相关视频) itself.
        val host = host ?: return
        if (host.isSearchLoading()) showLoadingState() else updateResults(host.getFilteredResultsForCategory(category))
    }

    /**
     * Both lists are cleared so that a new search never shows the previous results under the
     * spinner.
     */
    fun showLoadingState() {
        results.clear()
        adapter.replaceItems(emptyList())
        empty.visibility = View.GONE
        loading.visibility = View.VISIBLE
    }

    fun showLoadingFooter() = adapter.showFooter()

    fun hideLoadingFooter() = adapter.removeFooter()

    fun updateResults(list: List<SearchResult>) {
        results.clear()
        results.addAll(list)
        adapter.replaceItems(list.map(::toItem))
        loading.visibility = View.GONE
        empty.text = "未找到相关视频"
        // An empty list shows 未找到相关视频, overwriting any message set by showEmpty.
        empty.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Both lists are appended in the same order so the click lookup stays in step; loading and
     * empty views are left as they are.
     */
    fun appendResults(list: List<SearchResult>) {
        results.addAll(list)
        adapter.appendItems(list.map(::toItem))
    }

    fun showEmpty(message: String) {
        results.clear()
        adapter.replaceItems(emptyList())
        loading.visibility = View.GONE
        empty.text = message
        empty.visibility = View.VISIBLE
    }

    /**
     * Renamed fields are mapped as createdtime→year, zuozhe→actor and zhuangtai→serialDesc; the
     * others copy by name.
     */
    private fun toItem(r: SearchResult) = MangaItem(
        manhuaid = r.manhuaid,
        manhuaming = r.manhuaming,
        description = r.description,
        fengmiantu = r.fengmiantu,
        fenlei = r.fenlei,
        classz = r.classz,
        region = r.region,
        year = r.createdtime,
        actor = r.zuozhe,
        score = r.score,
        isend = r.isend,
        serialDesc = r.zhuangtai,
        newchapter = r.newchapter,
        orientation = r.orientation
    )
}

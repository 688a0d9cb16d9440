/*
 * Shows one category tab of the bookshelf as a three-column grid that pages through a locally
 * filtered list. loadData fetches every item from BookshelfManager, applyFilterAndShow narrows
 * them to this tab's category and shows the first page, and loadMoreData appends later pages as
 * the user scrolls near the end. The paging fields are shared by these three methods, and
 * isLoading keeps their coroutines from overlapping. The selection and edit methods forward to the
 * adapter, so they need setupRecyclerView to have run first.
 */
package com.belmenia.app.ui.fragment

import app.ui.adapter.BookshelfAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belmenia.app.data.manager.BookshelfManager
import com.belmenia.app.data.model.BookshelfItem
import com.belmenia.app.data.model.Manga
import com.belmenia.app.databinding.FragmentBookshelfTabBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BookshelfTabFragment : Fragment() {

    private var _binding: FragmentBookshelfTabBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    private lateinit var adapter: BookshelfAdapter
    /**
     * The "全部" value turns category filtering off; it is replaced from the arguments in
     * onViewCreated.
     */
    private var category: String = "全部"
    /**
     * Counts pages already shown, so currentPage * PAGE_SIZE is the index where the next page
     * starts.
     */
    private var currentPage = 0
    private var isLoading = false
    private var hasMoreData = true

    // 所有数据
    private var allItems: List<BookshelfItem> = emptyList()
    // 当前筛选后的数据（用于分页）
    private var currentFilteredItems: List<BookshelfItem> = emptyList()

    companion object {
        private const val ARG_CATEGORY = "category"
        private const val PAGE_SIZE = 12

        // The category travels in the arguments Bundle rather than a constructor, so it is still
        // there when the system recreates the fragment.
        fun newInstance(category: String): BookshelfTabFragment {
            return BookshelfTabFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_CATEGORY, category)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentBookshelfTabBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        category = arguments?.getString(ARG_CATEGORY) ?: "全部"

        setupRecyclerView()
        loadData()
    }

    private fun setupRecyclerView() {
        val layoutManager = GridLayoutManager(requireContext(), 3)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // 视图类型 1（底部加载项）占满整行
                return if (adapter.getItemViewType(position) == 1) 3 else 1
            }
        }
        binding.tabRecyclerView.layoutManager = layoutManager

        // The span lookup above reads the adapter lazily, and it is only called during layout,
        // after the adapter is assigned on the next line.
        adapter = BookshelfAdapter(requireContext())
        binding.tabRecyclerView.adapter = adapter

        // 设置长按监听器
        adapter.setLongClickListener { item ->
            val parent = parentFragment as? BookshelfFragment
            parent?.onTabItemLongClick(item)
        }

        // 监听滚动到底部
        binding.tabRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val lm = binding.tabRecyclerView.layoutManager as? GridLayoutManager ?: return
                val visibleItemCount = lm.childCount
                val totalItemCount = lm.itemCount
                val firstVisibleItemPosition = lm.findFirstVisibleItemPosition()

                if (!isLoading && hasMoreData) {
                    // Fires when the last visible row nears the end; e.g. 9 children from position
                    // 4 with 14 items gives 13 >= 12, so the next page is requested.
                    if ((visibleItemCount + firstVisibleItemPosition) >= (totalItemCount - 2)) {
                        loadMoreData()
                    }
                }
            }
        })
    }

    /**
     * Clears the footer and paging flags before reloading; applyFilterAndShow sets currentPage and
     * hasMoreData again on success.
     */
    fun refreshData() {
        currentPage = 0
        hasMoreData = true
        adapter.setFooterVisible(false)
        loadData()
    }

    fun loadData() {
        lifecycleScope.launch {
            try {
                isLoading = true
                adapter.setFooterVisible(false)

                // 1. 从书架管理器获取所有数据
                allItems = BookshelfManager.getInstance(requireContext()).getAllBookshelfItems()

                // 2. 应用筛选并显示
                applyFilterAndShow()

            } catch (e: Exception) {
                // 加载失败时显示空状态（视图已销毁时跳过）
                if (_binding != null) {
                    // On failure the tab shows the empty layout and stops further paging until the
                    // next refresh.
                    currentFilteredItems = emptyList()
                    hasMoreData = false
                    adapter.replaceItems(emptyList())
                    updateEmptyState(true)
                }
            } finally {
                isLoading = false
            }
        }
    }

    fun setEditMode(isEdit: Boolean) {
        adapter.setSelectionMode(isEdit)
    }

    fun setSelectAll(selectAll: Boolean) {
        adapter.selectAll(selectAll)
    }

    fun toggleSelection(mangaId: String) {
        adapter.toggleSelection(mangaId)
    }

    fun getSelectedIds(): List<String> {
        return adapter.getSelectedMangaIds()
    }

    /**
     * If removal empties the visible list, the next page is pulled in when one exists; otherwise
     * the empty state is shown.
     */
    fun removeItem(mangaId: String) {
        adapter.removeItem(mangaId)
        if (adapter.getItems().isEmpty()) {
            if (hasMoreData) {
                loadMoreData()
            } else {
                updateEmptyState(true)
            }
        }
    }

    /**
     * 应用筛选条件并显示第一页
     */
    private fun applyFilterAndShow() {
        // Items use their own fenlei when it is set; otherwise the fenlei comes from Manga looked
        // up by numeric id, and a non-numeric id excludes the item.
        val filtered = if (category == "全部") {
            allItems
        } else {
            allItems.filter { item ->
                if (!item.fenlei.isBlank()) {
                    matchesCategory(item.fenlei, category)
                } else {
                    val mangaId = item.mangaId.toIntOrNull()
                    if (mangaId != null) {
                        val manga = Manga.getManga(requireContext(), mangaId)
                        matchesCategory(manga?.fenlei ?: "", category)
                    } else {
                        false
                    }
                }
            }
        }
        currentFilteredItems = filtered

        if (currentFilteredItems.isEmpty()) {
            adapter.replaceItems(emptyList())
            updateEmptyState(true)
        } else {
            updateEmptyState(false)
            currentPage = 0
            // For example, 30 matching items leave more to load; take(12) shows indices 0 to 11
            // and currentPage becomes 1.
            hasMoreData = currentFilteredItems.size > PAGE_SIZE

            // 显示第一页
            val firstPage = currentFilteredItems.take(PAGE_SIZE)
            adapter.replaceItems(firstPage)
            currentPage = 1
            adapter.setFooterVisible(false)
        }
    }

    /**
     * 加载更多数据（滚动到底部时触发）
     */
    private fun loadMoreData() {
        // Stops a second page load from starting while one is running, or once every page has been
        // shown.
        if (isLoading || !hasMoreData) return

        lifecycleScope.launch {
            try {
                isLoading = true
                adapter.setFooterVisible(true)

                // With 30 items and currentPage 2, startIndex is 24 and endIndex is min(36, 30) =
                // 30, so 6 items are appended and hasMoreData becomes false.
                val startIndex = currentPage * PAGE_SIZE
                val endIndex = minOf(startIndex + PAGE_SIZE, currentFilteredItems.size)

                if (startIndex < currentFilteredItems.size) {
                    val pageItems = currentFilteredItems.subList(startIndex, endIndex)
                    adapter.appendItems(pageItems)
                    currentPage++
                    hasMoreData = endIndex < currentFilteredItems.size
                } else {
                    hasMoreData = false
                }
            } catch (e: Exception) {
                // 加载失败时忽略
            } finally {
                // Keeps isLoading true and the footer visible for half a second, so a burst of
                // scroll events cannot trigger back-to-back page loads.
                delay(500)
                isLoading = false
                adapter.setFooterVisible(false)
            }
        }
    }

    private fun matchesCategory(value: String, category: String): Boolean {
        // A blank value never matches, so items with no category only appear under "全部".
        if (value.isBlank()) return false

        // 特殊处理：剧集/电视剧
        val tvSeries = setOf("剧集", "电视剧")
        // The two TV-series labels count as each other, e.g. category "电视剧" matches the value "剧集"
        // even though neither contains the other.
        if (category in tvSeries) {
            return if (tvSeries.contains(value)) {
                true
            } else {
                value.contains(category, ignoreCase = true)
            }
        }

        // 默认匹配
        return value.contains(category, ignoreCase = true)
    }

    /**
     * Shows either the empty layout or the list, never both.
     */
    private fun updateEmptyState(isEmpty: Boolean) {
        binding.tabEmptyLayout.visibility = if (isEmpty) View.VISIBLE else View.GONE
        binding.tabRecyclerView.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view binding; the catch in loadData checks for null before touching views
        // after this point.
        _binding = null
    }
}

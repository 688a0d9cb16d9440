/*
 * Shows one category's reading history as a paged three-column grid backed by HistoryManager.
 * Before the first page, it can merge the user's online watch history into the local store, and
 * that merge is shared by all instances of this fragment. loadHistories runs when the view is
 * created and on pull-to-refresh: it may merge first, then replaces the list with page 1.
 * Scrolling near the end calls loadMoreHistories, which appends the following pages. Both paths
 * share isLoading, hasMoreData and currentPage, and refreshHistories cancels a pending append
 * before resetting them. Selection and removal calls from the hosting HistoryActivity are passed
 * straight to the adapter.
 */
package com.belmenia.app.ui.fragment

import app.ui.adapter.ReadingHistoryAdapter
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belmenia.app.R
import com.belmenia.app.data.manager.HistoryManager
import com.belmenia.app.data.model.ReadingHistory
import com.belmenia.app.databinding.FragmentHistoryTabBinding
import com.belmenia.app.ui.activity.HistoryActivity
import com.belmenia.app.utils.NetworkUtils
import com.belmenia.app.utils.ThemeManager
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject
import app.network.PlayerSettings

/**
 * 综合/分类 Tab 复用的列表 Fragment
 */
class HistoryTabFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws, so coroutines that may outlive the view use _binding directly.
     */
    private var _binding: FragmentHistoryTabBinding? = null
    private val binding get() = _binding!!

    private lateinit var adapter: ReadingHistoryAdapter
    /**
     * Falls back to the all-category string when no argument was supplied, and also selects which
     * empty-state texts are shown.
     */
    private var category: String = "全部"
    /**
     * The next page to request from HistoryManager; it becomes 2 after a non-empty first load and
     * advances by one on each non-empty append.
     */
    private var currentPage = 1
    private var isLoading = false
    private var hasMoreData = true
    /**
     * Set only by pull-to-refresh and cleared in loadHistories' finally block, so a plain reload
     * keeps the scroll position.
     */
    private var pendingScrollToTop = false
    /**
     * Kept so refreshHistories can cancel an append that is still running before the list is
     * replaced.
     */
    private var loadMoreJob: Job? = null

    // 拉取线上观看历史，请求或解析失败时返回 null
    private suspend fun fetchOnlineHistoriesAll(context: Context, ts: Int): List<ReadingHistory>? {
        // Any null result (no base URL, failed or blank response, parse error) makes the caller
        // skip the merge. An empty list means the server answered but returned nothing usable.
        val base = PlayerSettings.getTextUrl(context)
        if (base.isNullOrBlank()) return null
        // 规范化：去掉末尾斜杠
        val root = if (base.endsWith("/")) base.dropLast(1) else base
        // The user id supplied as ts forms two path segments: for example, id 12345 gives 12/12345
        // because of integer division.
        val utc8Ts = ts / 1000
        val urlRegion = URLEncoder.encode("全部", "UTF-8")
        val url = "$root/cache/watch_history/$utc8Ts/$ts/$urlRegion/all.json"
        val resp = withContext(Dispatchers.IO) { NetworkUtils.get(url) }
        if (!resp.isSuccess || resp.body.isNullOrBlank()) return null
        return try {
            val json = JSONObject(resp.body)
            val code = json.optInt("code", -1)
            // These returns leave the whole function with an empty list, not just the try block.
            if (code != 0) return emptyList()
            val data = json.optJSONObject("data") ?: return emptyList()
            val arr = data.optJSONArray("list") ?: return emptyList()
            val list = ArrayList<ReadingHistory>(arr.length())
            for (i in 0 until arr.length()) {
                // Array entries that are not JSON objects are skipped, so the result can be
                // shorter than the array.
                val o = arr.optJSONObject(i) ?: continue
                val vid = o.optInt("videoId", 0)
                val name = o.optString("videoName", "")
                val cover = o.optString("fengmiantu", "")
                val category = o.optString("typeName", "")
                val latest = o.optString("serialDesc", "")
                val episodeName = o.optString("jiMing", "")
                val episodeIndex = o.optInt("jiIndex", 0)
                val playTime = o.optString("currentTime", "")
                val updatedAtSec = o.optLong("updatedAt", 0L)
                val orientation = o.optInt("orientation", 0)
                // A positive numeric updatedAt is used unchanged; otherwise the field is read as
                // text and goes through parseUpdatedAtToMs.
                val updatedAtMs = if (updatedAtSec > 0) updatedAtSec else parseUpdatedAtToMs(o.optString("updatedAt", ""))
                // When currentTime is present, the title is episodeName + "--" + time. updatedtime
                // holds the raw numeric updatedAt as text.
                list.add(
                    ReadingHistory(
                        vid,
                        name,
                        "",
                        cover,
                        latest,
                        "",
                        category,
                        episodeIndex,
                        if (playTime.isNotEmpty()) episodeName + "--" + playTime else episodeName,
                        updatedAtMs,
                        0,
                        0,
                        updatedAtSec.toString(),
                        orientation
                    )
                )
            }
            list
        } catch (_: Throwable) {
            null
        }
    }

    private fun hideEmptyView() {
        binding.tabEmptyLayout.visibility = View.GONE
        binding.tabSwipeRefresh.visibility = View.VISIBLE
    }

    private fun loadMoreHistories() {
        // Guards against overlapping appends and against requesting past the last page; the scroll
        // listener also checks both flags before calling.
        if (isLoading || !hasMoreData) return
        loadMoreJob = lifecycleScope.launch {
            try {
                isLoading = true
                adapter.setLoadingFooterVisible(true)
                
                // Returning here when the fragment is detached still runs the finally block, and
                // the footer stays visible.
                val context = this@HistoryTabFragment.context ?: return@launch
                val historyManager = HistoryManager.getInstance(context)
                
                // 记录开始时间，确保加载时间不少于300ms
                val startTime = System.currentTimeMillis()
                val newHistories = historyManager.getHistoriesPage(category, currentPage, PAGE_SIZE)
                // Pads fast loads so the footer is visible for at least 300 ms: a 120 ms fetch
                // waits another 180 ms, and a 400 ms fetch does not wait.
                val elapsed = System.currentTimeMillis() - startTime
                val minLoadingTime = 300L // 最小加载时间300ms
                
                // 如果加载时间少于300ms，等待剩余时间
                if (elapsed < minLoadingTime) {
                    delay(minLoadingTime - elapsed)
                }
                
                if (newHistories.isEmpty()) {
                    hasMoreData = false
                    adapter.setLoadingFooterVisible(false)
                } else {
                    adapter.addHistories(newHistories)
                    // A full page of 18 assumes more may follow, while 10 items marks the end. An
                    // exact multiple of 18 costs one extra empty request, which then clears
                    // hasMoreData.
                    hasMoreData = newHistories.size >= PAGE_SIZE
                    currentPage++
                }
            } catch (_: Exception) {
                adapter.setLoadingFooterVisible(false)
            } finally {
                // After cancellation, for example by refreshHistories, the flag is left alone; the
                // loadHistories call that follows owns it and clears it in its own finally block.
                if (isActive) isLoading = false
            }
        }
    }

    private fun parseUpdatedAtToMs(value: String?): Long {
        // Blank or missing values fall back to the current time instead of failing.
        if (value.isNullOrBlank()) return System.currentTimeMillis()
        // 纯数字时间戳
        val digits = value.trim()
        val asLong = digits.toLongOrNull()
        // Numeric text is returned as is, with no scaling between seconds and milliseconds.
        if (asLong != null && asLong > 0) return asLong

        // yyyy-MM-dd'T'HH:mm:ss+08:00
        return try {
            // The XXX pattern accepts offsets with a colon, such as 2024-01-02T03:04:05+08:00.
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US)
            sdf.parse(value)?.time ?: System.currentTimeMillis()
        } catch (_: Throwable) {
            try {
                // Second attempt: strips the colon from a trailing offset, turning +08:00 into
                // +0800 so the Z pattern can parse it.
                val fixed = Regex("([+-]\\d{2}):(\\d{2})$").replace(value, "$1$2")
                val sdf2 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
                sdf2.parse(fixed)?.time ?: System.currentTimeMillis()
            } catch (_: Throwable) {
                System.currentTimeMillis()
            }
        }
    }

    companion object {
    private const val ARG_CATEGORY = "category"
        /**
         * Page size for both the first load and appends; 18 fills six rows of the three-column
         * grid.
         */
        private const val PAGE_SIZE = 18
        private const val TAG = "HistoryTabFragment"
        
        // 全局合并状态变量
        private val mergeMutex = Mutex()
        /**
         * Shared by all fragment instances, so only the first tab that loads with a logged-in user
         * performs the network merge. Volatile lets the unlocked check in loadHistories see
         * updates made under the mutex.
         */
        @Volatile
        private var globalMerged = false
        
        // 重置全局合并状态
        fun resetGlobalMerged() {
            globalMerged = false
        }

        /**
         * The category travels in the arguments Bundle so it survives fragment recreation;
         * onViewCreated reads it back.
         */
        fun newInstance(category: String): HistoryTabFragment {
            val fragment = HistoryTabFragment()
            val args = Bundle()
            args.putString(ARG_CATEGORY, category)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
    _binding = FragmentHistoryTabBinding.inflate(inflater, container, false)
    return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        category = arguments?.getString(ARG_CATEGORY) ?: "全部"
        
        setupRecyclerView()
        setupSwipeRefresh()
        // 联网合并与首次加载
        loadHistories()
    }
    
    private fun setupRecyclerView() {
        adapter = ReadingHistoryAdapter(
            onItemClick = { history ->
                (activity as? HistoryActivity)?.openHistory(history)
            }
        )
        // 长按进入编辑
        adapter.setOnLongClickListener { history ->
            (activity as? HistoryActivity)?.onHistoryLongClick(history)
        }
        binding.tabRecyclerView.apply {
            // Items of view type 1 span all three columns, and every other item takes one column.
            layoutManager = GridLayoutManager(requireContext(), 3).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        val type = this@HistoryTabFragment.adapter.getItemViewType(position)
                        return if (type == 1) 3 else 1
                    }
                }
            }
            adapter = this@HistoryTabFragment.adapter
            
            // 性能优化：禁用动画
            itemAnimator = null
            
            // 性能优化：固定尺寸
            setHasFixedSize(true)
            // 性能优化：缓存机制
            setItemViewCacheSize(20)
            
            // 性能优化：底部接近触发加载
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Only downward scrolls are checked. With 18 items, reaching last visible
                    // position 15 triggers the next page, because 15 >= 18 - 3.
                    if (dy > 0) {
                        val layoutManager = this@apply.layoutManager as? GridLayoutManager
                        layoutManager?.let {
                            val totalItemCount = it.itemCount
                            val lastVisibleItem = it.findLastVisibleItemPosition()
                            
                            if (!isLoading && hasMoreData && lastVisibleItem >= totalItemCount - 3) {
                                loadMoreHistories()
                            }
                        }
                    }
                }
            })
        }
    }
    
    private fun setupSwipeRefresh() {
        binding.tabSwipeRefresh.setOnRefreshListener {
            // 下拉刷新后滚动到顶部，并重新拉取线上合并
            pendingScrollToTop = true
            refreshHistories()
        }
        binding.tabSwipeRefresh.setColorSchemeResources(
            R.color.swipe_refresh_primary,
            R.color.swipe_refresh_secondary
        )
    }
    
    private fun showEmptyView(title: String, subtitle: String) {
        binding.tabEmptyLayout.visibility = View.VISIBLE
        binding.tabSwipeRefresh.visibility = View.GONE
        binding.tabEmptyTitle.text = title
        binding.tabEmptySubtitle.text = subtitle
    }
    
    fun loadHistories() {
        // Does nothing when there is no view lifecycle owner. Launching in the view's scope
        // cancels the load when the view is destroyed.
        val owner = viewLifecycleOwnerLiveData.value ?: return
        owner.lifecycleScope.launch {
            try {
                isLoading = true
                adapter.setLoadingFooterVisible(false)
                val context = this@HistoryTabFragment.context ?: return@launch
                // 读取用户ID并拉取一次线上合并
                val userId = ThemeManager.getInstance(context).getUserId()?.toIntOrNull() ?: 0
                val historyManager = HistoryManager.getInstance(context)

                // 全局合并逻辑：只有首次访问且未合并过才执行同步
                if (userId > 0 && !globalMerged) {
                    mergeMutex.withLock {
                        if (!globalMerged) {
                            val activity = this@HistoryTabFragment.activity as? HistoryActivity
                            activity?.showSyncLoading()
                            // Waits at most 5 seconds; a timeout yields null, like a failed fetch,
                            // and the merge is skipped.
                            val merged = withTimeoutOrNull(5000L) { fetchOnlineHistoriesAll(context, userId) }
                            if (merged != null) {
                                historyManager.mergeOnlineHistories(merged)
                            }
                            // Set even when the fetch failed or timed out, so later loads skip the
                            // network until refreshHistories or resetGlobalMerged clears it.
                            globalMerged = true
                            (this@HistoryTabFragment.activity as? HistoryActivity)?.hideSyncLoading()
                        }
                    }
                }
                
                // Page 1 always replaces the adapter contents, so any items appended earlier are
                // discarded.
                currentPage = 1
                val histories = historyManager.getHistoriesPage(category, currentPage, PAGE_SIZE)
                
                if (histories.isEmpty()) {
                    adapter.clearHistories()
                    showEmptyView(
                        if (category == "全部") "暂无观看历史" else "暂无该分类历史记录",
                        if (category == "全部") "快去看看喜欢的视频吧~" else "换个标签看看吧~"
                    )
                    hasMoreData = false
                } else {
                    hideEmptyView()
                    adapter.updateHistories(histories)
                    hasMoreData = histories.size >= PAGE_SIZE
                    currentPage = 2
                }
                // Posted so the scroll runs after the adapter has applied the new list.
                if (pendingScrollToTop) {
                    binding.tabRecyclerView.post {
                        try { binding.tabRecyclerView.scrollToPosition(0) } catch (_: Exception) {}
                    }
                }
            } catch (e: Exception) {
                // 确保在发生异常时也关闭加载指示器
                (activity as? HistoryActivity)?.hideSyncLoading()
                // Cancellation is rethrown after hiding the sync indicator, so a destroyed view
                // shows no failure toast.
                if (e is CancellationException) throw e
                Toast.makeText(requireContext(), "加载历史记录失败", Toast.LENGTH_SHORT).show()
            } finally {
                // Runs on success, failure and cancellation: it clears the loading flag and the
                // refresh spinner, using _binding because the view may already be gone.
                isLoading = false
                _binding?.tabSwipeRefresh?.isRefreshing = false
                pendingScrollToTop = false // reset
            }
        }
    }
    
    // 刷新历史记录，同时重置合并状态触发联网同步
    fun refreshHistories() {
        // Cancelling first stops a running append from adding old-page items after the list is
        // reloaded from page 1.
        loadMoreJob?.cancel()
        currentPage = 1
        hasMoreData = true
        
        // 重置全局合并状态，触发联网同步
        resetGlobalMerged()
        
        // 重新加载历史记录
        loadHistories()
    }

    // 按ID删除历史记录
fun removeByMangaId(mangaId: Int) {
        // Only the adapter is updated; the stored history is not touched here.
        adapter.removeHistoryById(mangaId)
    }

    // 编辑模式和选择
    fun setEditMode(enabled: Boolean) {
        adapter.setSelectionMode(enabled)
    }

    fun toggleSelection(position: Int) {
        adapter.toggleSelection(position)
    }

    /**
     * Returns the adapter's current selection, for use while edit mode is on.
     */
    fun getSelectedIds(): List<Int> = adapter.getSelectedIds()

    fun getHistoryCount(): Int = adapter.getHistoryCount()

    fun setSelectAll(selected: Boolean) {
        adapter.selectAll(selected)
    }
}

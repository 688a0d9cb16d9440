/*
 * Shows one home-page category: the channel's modules go into a fixed set of pre-built module
 * views, and when the channel has no modules the page switches to a filter-tag header over a paged
 * three-column result grid. Loading is lazy: checkAndLoadData starts loadModuleData only while the
 * page is visible, not yet loaded and not already loading. The companion's maps are static and
 * keyed by categoryName, so every instance in the process shares them, and a recreated fragment
 * rebinds from them without a request. In filter mode, the channel's filter data is loaded first,
 * then the tags are built, then page 1 is fetched, and scrolling near the bottom fetches the
 * following pages. Lifecycle callbacks and setFragmentVisible cancel coroutine jobs and clear view
 * references so nothing outlives the view.
 */
package com.belmenia.app.ui.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import app.network.PlayerSettings
import app.ui.adapter.HeaderAdapter
import app.ui.adapter.TagAdapter
import app.ui.adapter.VideoAdapter
import com.google.gson.JsonParser
import com.belmenia.app.R
import com.belmenia.app.data.MangaItem
import com.belmenia.app.data.ModuleData
import com.belmenia.app.databinding.FragmentCategoryBinding
import com.belmenia.app.manager.ApiDataCacheManager
import com.belmenia.app.ui.module.BaseModuleView
import com.belmenia.app.ui.module.CarouselModuleView
import com.belmenia.app.ui.module.Grid2x3ModuleView
import com.belmenia.app.ui.module.Grid2xallModuleView
import com.belmenia.app.ui.module.GridModuleView
import com.belmenia.app.ui.module.ModuleManager
import com.belmenia.app.ui.widget.NestedScrollableHost
import com.belmenia.app.utils.NetworkUtils
import com.belmenia.app.utils.ThemeManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.URLEncoder
import java.util.concurrent.CancellationException

/**
 * 首页分类Fragment
 * 
 * 特点:
 * - 每个Fragment管理一个分类的模块组
 * - 懒加载,只有可见时才加载数据（预创建模块视图，数据到达后直接绑定）
 * - 内存缓存已加载的分类数据
 * - 分类无模块数据时切换为筛选结果列表
 */
class CategoryFragment : Fragment() {
    
    /**
     * The argument keys, the factory and the caches sit here so that all instances of this
     * fragment share them.
     */
    companion object {

        private const val ARG_CATEGORY_INDEX = "category_index"
        private const val ARG_CATEGORY_NAME = "category_name"
        private const val ARG_CATEGORY_REQUEST_NAME = "category_request_name"
        private const val TAG = "CategoryFragment"
        
        fun newInstance(categoryName: String, categoryIndex: Int, categoryRequestName: String): CategoryFragment =
            createInstance(categoryName, categoryIndex, categoryRequestName)

        /**
         * The three values travel in the arguments Bundle so they survive recreation; onCreate
         * reads them back, and an empty request name falls back to categoryName.
         */
        fun createInstance(categoryName: String, categoryIndex: Int, categoryRequestName: String): CategoryFragment {
            return CategoryFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_CATEGORY_NAME, categoryName)
                    putInt(ARG_CATEGORY_INDEX, categoryIndex)
                    putString(ARG_CATEGORY_REQUEST_NAME, categoryRequestName)
                }
            }
        }
        
        /** 静态缓存管理 */
        private val dataCache = mutableMapOf<String, List<ModuleData>>()
        /**
         * A category counts as loaded only when its name is in this set. An emptyList() entry in
         * dataCache means the channel returned no modules, and the page then shows filter results
         * instead of modules.
         */
        private val loadedCategories = mutableSetOf<String>()
        /** 原始JSON缓存：下拉刷新时用于判断数据是否变化 */
        internal val rawJsonCache = mutableMapOf<String, String>()
        
        /** 清空所有静态缓存 */
        fun clearCaches() {
            // All three static caches are cleared together, so a later loadModuleData cannot find
            // a stale module list, and refreshData cannot compare against an old raw JSON.
            dataCache.clear()
            loadedCategories.clear()
            rawJsonCache.clear()
        }

        /** 固定模块类型列表 */
        private val FIXED_MODULE_TYPES = listOf(
            "轮播图",
            "一行两个", "一行三个", "一行三个", "一行三个", "一行三个", "一行两个大"
        )

    }

    // ========== RecyclerView 默认间距装饰（位置0为Header，不加间距） ==========
    inner class SpacingItemDecoration(
        val spanCount: Int,
        val spacing: Int
    ) : RecyclerView.ItemDecoration() {
        /**
         * With spanCount 3 and spacing 24 px: adapter position 1 is column 0 and gets left 0,
         * right 16. Position 2 is column 1 and gets left 8, right 8. Position 3 is column 2 and
         * gets left 16, right 0. Every cell loses 16 px in total, so the columns stay the same
         * width.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            if (position <= 0) {
                outRect.set(0, 0, 0, 0)
                return
            }
            // The header takes adapter position 0, so one is subtracted to get a zero-based item
            // index. Item index 0 then lands in column 0.
            val adjustedPosition = position - 1
            val column = adjustedPosition % spanCount
            outRect.left = spacing * column / spanCount
            outRect.right = spacing - ((column + 1) * spacing / spanCount)
            // Top spacing starts with the second row, so the first row of results sits directly
            // under the header.
            if (adjustedPosition >= spanCount) {
                outRect.top = spacing
            }
        }
    }

    /** 筛选标签横向列表的标签间距 */
    class FilterTagSpacing(private val spacing: Int) : RecyclerView.ItemDecoration() {
        /**
         * Every tag except the first gets the gap on its left, so the row starts flush with the
         * list's edge.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            if (position > 0) {
                outRect.left = spacing
            }
        }
    }

    private var _binding: FragmentCategoryBinding? = null
    /**
     * The !! throws between onDestroyView and the next onCreateView; callers that may run in that
     * window check _binding or wrap the access in try.
     */
    private val binding: FragmentCategoryBinding get() = _binding!!
    
    private var categoryName: String = ""
    private var categoryRequestName: String = ""
    private var categoryIndex: Int = 0
    /**
     * isFragmentVisible gates lazy loading, isDataLoaded stops a second load after success, and
     * isLoading stops a second concurrent load; checkAndLoadData needs all three to line up.
     */
    private var isFragmentVisible = false
    private var isDataLoaded = false
    private var isLoading = false
    
    /** 上次的日夜模式状态，用于 onResume 中判断模式是否切换（true=日间，false=夜间） */
    private var lastDayModeState: Boolean? = null
    
    /**
     * Used for every day/night check and for lastDayModeState.
     */
    private lateinit var userManager: ThemeManager
    private lateinit var moduleManager: ModuleManager
    /**
     * loadingJob is the channel request; remainingModulesJob adds the modules after the first
     * batch one at a time. onDestroyView cancels both.
     */
    private var loadingJob: Job? = null
    private var remainingModulesJob: Job? = null
    
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var nestedScrollView: NestedScrollView
    /**
     * Created in setupScrollListener. Module RecyclerViews built after pre-creation join this
     * pool; pre-created ones are skipped.
     */
    private lateinit var sharedRecyclerViewPool: RecyclerView.RecycledViewPool
    private lateinit var fabBackToTop: ImageView
    private lateinit var moduleContainer: LinearLayout
    
    // ========== 预创建模块视图（避免切换时重复渲染） ==========
    private var preCreatedSlots = listOf<ModuleSlot>()
    /**
     * Pre-created slots belong to the current view. onDestroyView resets the flag and the list so
     * that the next onViewCreated builds new slots.
     */
    private var isPreCreated = false
    
    // ========== 空数据状态：筛选标签 + 搜索结果列表 ==========
    /**
     * 服务端筛选数据结构
     * 频道 → 排序/子分类/地区/年份/年龄/系列
     */
    data class ServerFilterChildCF(val parentId: String, val id: String, val name: String)
    data class ServerFilterItemCF(
        val id: String,
        val name: String,
        val sort: List<String> = emptyList(),
        val children: List<ServerFilterChildCF>? = emptyList(),
        val region: List<String> = emptyList(),
        val year: List<String> = emptyList(),
        val nianling: List<String> = emptyList(),
        val xilie: List<String> = emptyList(),
    )
    
    /**
     * The channel list for filter mode. It is first filled from the local file or the built-in
     * default, then replaced when the server list parses to a non-empty result.
     */
    private var serverFilterDataCF: List<ServerFilterItemCF> = emptyList()
    /**
     * The same list object is passed to the filter-mode VideoAdapter as its initial list and is
     * cleared and refilled on every search.
     */
    private val emptyResultList = mutableListOf<MangaItem>()
    /**
     * A placeholder adapter, so calls such as removeFooter and replaceItems work before
     * showEmptyState swaps in the real one.
     */
    private var emptyVideoAdapter = VideoAdapter(
        initialList = emptyList(),
        useAltLayout = true,
        onItemClick = {}
    )
    private var cfConcatAdapter: ConcatAdapter? = null
    /** 顶部 Header 中的 RecyclerView 引用缓存（供 updateEmptyDayModeUI 访问） */
    private var cfHeaderAdapter: HeaderAdapter? = null
    private var cfTypeRv: RecyclerView? = null
    private var cfRegionRv: RecyclerView? = null
    private var cfYearRv: RecyclerView? = null
    private var cfNianlingRv: RecyclerView? = null
    private var cfXilieRv: RecyclerView? = null
    private var cfSortRv: RecyclerView? = null
    private var cfEmptyView: TextView? = null
    private var cfBottomLoadingText: TextView? = null    // 底部加载更多进度
    /** 筛选中浮标 */
    private var cfFilterHintBar: TextView? = null
    private var cfResultRv: RecyclerView? = null
    private var cfLoadingOverlay: View? = null
    /**
     * True while the result grid replaces the module scroll view; it decides which view the
     * pull-to-refresh check, scrollToTop and the hint bar act on.
     */
    private var cfFilterMode = false
    /**
     * The current choice in each tag group, used as URL path segments by loadEmptySearchResults.
     * setupEmptyFilterTags resets each one to the first entry of its group.
     */
    private var selectedChannelCF = ""     // 当前频道（如 "电视剧"）
    private var selectedSortCF = ""
    private var selectedTypeCF = ""
    private var selectedRegionCF = ""
    private var selectedYearCF = ""
    private var selectedNianlingCF = ""
    private var selectedXilieCF = ""
    /**
     * The last page appended to the grid; load-more asks for cfCurrentPage + 1, and a replace
     * resets it to 1.
     */
    private var cfCurrentPage = 1
    private var cfIsLoading = false
    /**
     * Cleared when a page comes back empty, or when a load-more page has fewer than 10 raw items;
     * the scroll listener stops requesting pages once it is false.
     */
    private var cfHasMore = true
    /** 防抖加载更多：防止滑动过程中频繁触发多次请求 */
    private var cfLoadMoreDebounceJob: Job? = null
    private var cfSearchJob: Job? = null
    private var cfRefreshRetryJob: Job? = null
    /**
     * Counts automatic retries of a failed page-1 load; a successful load or a new tag choice
     * resets it to 0.
     */
    private var cfRefreshRetryCount = 0
    private val CF_REFRESH_MAX_RETRY = 3
    private val CF_REFRESH_RETRY_DELAY_MS = 1000L

    /**
     * One parsed entry from a result page; entries without a videoId (0) are dropped before they
     * are mapped to MangaItem.
     */
    data class ServerSearchItemCF(
        val videoId: Int,
        val videoName: String,
        val fenlei: String,
        val fengmiantu: String,
        val newchapter: String,
        val score: String,
        val serialDesc: String,
        val isend: Int,
        val total: Int,
        val orientation: Int
    )

    /** 内部数据类：预创建的模块槽位 */
    data class ModuleSlot(
        val moduleType: String,
        val moduleView: BaseModuleView,
        val view: View
    )
    
    /**
     * Only the first category (index 0) starts as visible; others wait for setFragmentVisible or
     * onHiddenChanged.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context = requireContext()
        userManager = ThemeManager.get(context)
        arguments?.let {
            categoryName = it.getString(ARG_CATEGORY_NAME, "") ?: ""
            categoryIndex = it.getInt(ARG_CATEGORY_INDEX, 0)
            // categoryName 用于UI显示，categoryRequestName 用于决定请求哪个API
            // 当没有传递此参数时，退回到 categoryName
            categoryRequestName = it.getString(ARG_CATEGORY_REQUEST_NAME, "") ?: ""
            if (categoryRequestName.isEmpty()) {
                categoryRequestName = categoryName
            }
        }
        // 第一个页面(索引0)默认可见
        isFragmentVisible = categoryIndex == 0
        // 从静态缓存恢复加载状态
        isDataLoaded = loadedCategories.contains(categoryName)
        /**
         * Because the caches are static, a fragment recreated for a category already loaded starts
         * with isDataLoaded true and makes no request. isLoading starts false because this
         * instance has no job yet.
         */
        isLoading = false
        moduleManager = ModuleManager.get(requireContext())
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Only moduleContainer is taken here; the other views are wired in onViewCreated.
        _binding = FragmentCategoryBinding.inflate(inflater, container, false)
        moduleContainer = binding.moduleContainer
        return binding.root
    }
    
    /**
     * Slots are pre-created before any data arrives, so cached data binds into them at once. The
     * first category also shows skeletons while the request runs.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        nestedScrollView = binding.nestedScrollView
        fabBackToTop = binding.fabBackToTop

        swipeRefreshLayout = binding.swipeRefreshLayout
        cfFilterHintBar = binding.tvFilterHintBar
        // Tapping the hint bar hides it and jumps to the top, where the filter tags are visible
        // again.
        binding.tvFilterHintBar.setOnClickListener {
            hideFilterHintBar()
            scrollToTop()
        }

        // 应用日夜模式背景
        applyDayModeBackground()

        // The refresh callback and the scroll container are set up before the slots are created,
        // so the pull-to-refresh check can already use nestedScrollView.
        setupSwipeRefresh()
        setupScrollListener()
        fabBackToTop.setOnClickListener { scrollToTop() }

        // 立即预创建模块视图，避免首次切换时的渲染延迟
        preCreateModuleSlots()
        
        // 如果数据已经加载，立即绑定数据
        if (isDataLoaded && categoryName in dataCache) {
            // Reached after view recreation: a non-empty cached list fills the new slots, and an
            // empty one rebuilds the filter-mode screen.
            val cachedModules = dataCache[categoryName]
            if (cachedModules != null && cachedModules.isNotEmpty()) {
                bindPreCreatedModules(cachedModules)
            } else if (cachedModules != null && cachedModules.isEmpty()) {
                // 缓存为空表示无模块数据，切换到空数据状态
                showEmptyState()
            }
        }
    }
    
    /**
     * The background is applied on every resume; the costlier rebuild runs only when the day/night
     * state differs from the one seen last time.
     */
    override fun onResume() {
        super.onResume()
        applyDayModeBackground()
        
        // 仅在日夜模式发生变化时才重建UI
        val currentDayModeState = userManager.isDayMode()
        // On the first resume lastDayModeState is null, so nothing is rebuilt.
        if (lastDayModeState != null && lastDayModeState != currentDayModeState) {
            rebuildUIFromCache()
        }
        lastDayModeState = currentDayModeState

        // A visible page that has not loaded yet starts loading here. The hint-bar sync can only
        // hide the bar, never show it.
        checkAndLoadData()
        try { syncFilterHintBarWithScrollState() } catch (_: Throwable) {}
    }

    /**
     * Every job is cancelled and every view reference is cleared, so no coroutine or adapter keeps
     * the destroyed view alive. isDataLoaded and the static caches stay, so the next view rebinds
     * without a request.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        loadingJob?.cancel()
        remainingModulesJob?.cancel()
        loadingJob = null
        remainingModulesJob = null
        isLoading = false
        // Each pre-created module view gets cleanup() before the slot list is dropped.
        for (slot in preCreatedSlots) {
            slot.moduleView.cleanup()
        }
        isPreCreated = false
        preCreatedSlots = emptyList()
        cfResultRv?.adapter = null
        cfResultRv = null
        cfConcatAdapter = null
        cfHeaderAdapter = null
        cfTypeRv = null
        cfRegionRv = null
        cfYearRv = null
        cfNianlingRv = null
        cfXilieRv = null
        cfSortRv = null
        cfEmptyView = null
        cfBottomLoadingText = null
        cfFilterHintBar = null
        cfLoadingOverlay = null
        cfTypeAdapter = null
        cfRegionAdapter = null
        cfSortAdapter = null
        cfNianlingAdapter = null
        cfXilieAdapter = null
        cfYearAdapter = null
        _binding = null
    }
    
    /** 更新空数据状态的日夜模式颜色 */
    private fun updateEmptyDayModeUI() {
        // Called when the day/night mode changes while filter mode is showing, and once when
        // showEmptyState builds the grid. It recolours the container, the result list, the empty
        // text and the overlay, then makes the adapters rebind.
        val ctx = context ?: return
        val isDay = ThemeManager.get(ctx).isDayMode()
        
        val bgColor: Int
        if (isDay) {
            bgColor = PlayerSettings.getModuleBgColor(ctx)
        } else {
            bgColor = Color.BLACK
        }

        // If PlayerSettings gives a colour string that parseColor rejects, Color.GRAY stays in
        // use.
        var textGray = Color.GRAY
        try {
            textGray = android.graphics.Color.parseColor(PlayerSettings.getTextGray(ctx))
        } catch (_: Exception) {}

        val gridContainer = this.moduleContainer
        gridContainer.setBackgroundColor(bgColor)
        cfEmptyView?.setTextColor(textGray)
        cfResultRv?.setBackgroundColor(bgColor)
        cfLoadingOverlay?.setBackgroundColor(bgColor)

        // 通知所有标签 adapter 更新颜色
        cfTypeAdapter?.notifyDataSetChanged()
        // notifyDataSetChanged makes each tag list rebind its visible items, so they pick up the
        // new mode.
        cfRegionAdapter?.notifyDataSetChanged()
        cfYearAdapter?.notifyDataSetChanged()
        cfNianlingAdapter?.notifyDataSetChanged()
        cfXilieAdapter?.notifyDataSetChanged()
        cfSortAdapter?.notifyDataSetChanged()

        // 刷新 VideoAdapter 颜色并 notify
        try { emptyVideoAdapter.loadThemeColors(ctx) } catch (_: Throwable) {}
        // loadThemeColors runs before the notify, so the rebound cards use the new colours.
        emptyVideoAdapter.notifyDataSetChanged()

        // 同步浮标条颜色
        val hintBar = cfFilterHintBar
        // The hint bar is recoloured only while it is showing; showFilterHintBar sets its colours
        // again each time it appears.
        if (hintBar != null && hintBar.visibility == View.VISIBLE) {
            if (isDay) {
                hintBar.setBackgroundColor(Color.parseColor("#e0ffffff"))
                hintBar.setTextColor(textGray)
            } else {
                hintBar.setBackgroundColor(Color.parseColor("#CC1a1a1a"))
                hintBar.setTextColor(Color.parseColor("#90ffffff"))
            }
        }
    }
    
    /**
     * Loading is started only in the resumed state; a change while paused waits for onResume to
     * call checkAndLoadData.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        isFragmentVisible = !hidden
        if (isResumed) {
            checkAndLoadData()
        }
    }

    /**
     * 页面从可见变为不可见时释放空数据状态的临时任务（搜索协程、防抖、重试）
     */
    private fun releaseEmptyStateResourcesOnHide() {
        // Only the filter-mode search, load-more and retry jobs are cancelled. The module loading
        // jobs keep running, so a hidden page still finishes filling its caches.
        try {
            cfSearchJob?.cancel()
            cfSearchJob = null
            cfLoadMoreDebounceJob?.cancel()
            cfLoadMoreDebounceJob = null
            cfRefreshRetryJob?.cancel()
            cfRefreshRetryJob = null
        } catch (_: Throwable) {}
    }

    /** 通知最近阅读模块注销广播 */
    private fun unregisterRecentReadingReceiver() {
        try {
            for (i in 0 until moduleContainer.childCount) {
                if (moduleContainer.getChildAt(i).tag == "RecentReadingModuleView") {
                    requireContext().sendBroadcast(Intent("com.belmenia.app.UNREGISTER_RECENT_READING"))
                    return
                }
            }
        } catch (_: Exception) {}
    }

    /**
     * 检查并加载数据：仅在可见、未加载且未正在加载时才发起请求。
     */
    private fun checkAndLoadData() {
        // All three flags must agree. For example, a visible page with isLoading true returns at
        // once, so fast tab switches never start a second request.
        if (isFragmentVisible && !isDataLoaded && !isLoading) {
            loadModuleData()
        }
    }

    /** 外部调用：可见时才尝试加载数据 */
    fun loadDataIfNeeded() {
        // The same as checkAndLoadData, with the visibility check done first.
        if (isFragmentVisible) {
            checkAndLoadData()
        }
    }
    
    /** 为模块视图配置滑动支持，并共享 RecycledViewPool */
    private fun configureNestedScrollingForModule(view: View) { configureScrollableViews(view, true) }
    
    /** 预创建阶段：仅配置滑动支持，不共享 RecycledViewPool */
    private fun configureNestedScrollingForModulePreCreated(view: View) { configureScrollableViews(view, false) }
    
    /**
     * 递归遍历视图树，对其中的 RecyclerView 设置滑动支持（ViewPager2 跳过）：
     * - 横向列表：按下时禁止父容器拦截，抬起/取消时恢复
     * - 其他列表：禁用嵌套滚动，让滑动交给外层 ScrollView
     */
    private fun configureScrollableViews(view: View, shareRecyclerPool: Boolean = true) {
        // ViewPager2 is matched before the general ViewGroup case, so its pages are left alone. A
        // RecyclerView is not descended into either, because its branch matches first.
        when (view) {
            is ViewPager2 -> {
                // 不干预 ViewPager2 的触摸事件
            }
            is RecyclerView -> {
                // 共享 RecyclerViewPool（预创建阶段跳过）
                if (shareRecyclerPool && ::sharedRecyclerViewPool.isInitialized) {
                    // The isInitialized check keeps this from throwing if it runs before
                    // setupScrollListener has created the pool.
                    view.setRecycledViewPool(sharedRecyclerViewPool)
                }
                view.layoutManager?.setItemPrefetchEnabled(true)
                val lm = view.layoutManager
                // A horizontal list stops the vertical scroll view from intercepting from finger
                // down until up or cancel, so a sideways swipe stays in the row.
                if (lm is LinearLayoutManager && lm.orientation == RecyclerView.HORIZONTAL) {
                    lm.initialPrefetchItemCount = 4
                    view.setOnTouchListener { v, event ->
                        when (event.action) {
                            android.view.MotionEvent.ACTION_DOWN -> {
                                v.parent?.requestDisallowInterceptTouchEvent(true)
                            }
                            android.view.MotionEvent.ACTION_UP,
                            android.view.MotionEvent.ACTION_CANCEL -> {
                                v.parent?.requestDisallowInterceptTouchEvent(false)
                            }
                        }
                        false // 不消费事件，让 RecyclerView 自己处理滚动
                    }
                } else {
                    // Vertical or non-linear lists give all scrolling to the outer
                    // NestedScrollView and show no overscroll glow.
                    view.isNestedScrollingEnabled = false
                    view.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
                    if (lm is LinearLayoutManager) {
                        lm.initialPrefetchItemCount = 2
                    }
                }
            }
            is ViewGroup -> {
                // The walk goes down plain containers only, so each RecyclerView under a module
                // root is found.
                for (i in 0 until view.childCount) {
                    configureScrollableViews(view.getChildAt(i), shareRecyclerPool)
                }
            }
        }
    }
    
    /**
     * 读取本地缓存的筛选数据 cf_filter_options.json，读取失败时返回默认筛选项
     */
    private fun getDefaultServerFilterDataCF(): List<ServerFilterItemCF> {
        // Rules for reading each channel: a missing or null id or name becomes "". In string
        // lists, nulls and empty strings are dropped. Each child gets the channel's id as
        // parentId. Any exception, or a file that parses to nothing, falls back to the built-in
        // list.
        try {
            val cacheFile = java.io.File(requireContext().filesDir, "cf_filter_options.json")
            if (cacheFile.exists()) {
                val jsonArr = JsonParser.parseString(cacheFile.readText())
                if (jsonArr.isJsonArray) {
                    val result = mutableListOf<ServerFilterItemCF>()
                    for (element in jsonArr.asJsonArray) {
                        val obj = element.asJsonObject
                        val cfId = obj.get("id")?.takeIf { !it.isJsonNull }?.asString ?: ""
                        val cfName = obj.get("name")?.takeIf { !it.isJsonNull }?.asString ?: ""
                        val cfSort = obj.get("sort")?.takeIf { it.isJsonArray }
                            ?.asJsonArray?.mapNotNull { it.takeIf { !it.isJsonNull }?.asString?.takeIf { s -> s.isNotEmpty() } } ?: emptyList()
                        // A child that is not a JSON object makes asJsonObject throw, which drops
                        // the whole file and falls back to the default.
                        val cfChildren = obj.get("children")?.takeIf { it.isJsonArray }
                            ?.asJsonArray?.map { child ->
                                child.asJsonObject.let { co ->
                                    ServerFilterChildCF(cfId, co.get("id")?.takeIf { !it.isJsonNull }?.asString ?: "", co.get("name")?.takeIf { !it.isJsonNull }?.asString ?: "")
                                }
                            } ?: emptyList()
                        val cfRegion = obj.get("region")?.takeIf { it.isJsonArray }
                            ?.asJsonArray?.mapNotNull { it.takeIf { !it.isJsonNull }?.asString?.takeIf { s -> s.isNotEmpty() } } ?: emptyList()
                        val cfYear = obj.get("year")?.takeIf { it.isJsonArray }
                            ?.asJsonArray?.mapNotNull { it.takeIf { !it.isJsonNull }?.asString?.takeIf { s -> s.isNotEmpty() } } ?: emptyList()
                        val cfNianling = obj.get("nianling")?.takeIf { it.isJsonArray }
                            ?.asJsonArray?.mapNotNull { it.takeIf { !it.isJsonNull }?.asString?.takeIf { s -> s.isNotEmpty() } } ?: emptyList()
                        val cfXilie = obj.get("xilie")?.takeIf { it.isJsonArray }
                            ?.asJsonArray?.mapNotNull { it.takeIf { !it.isJsonNull }?.asString?.takeIf { s -> s.isNotEmpty() } } ?: emptyList()
                        result.add(ServerFilterItemCF(cfId, cfName, cfSort, cfChildren, cfRegion, cfYear, cfNianling, cfXilie))
                    }
                    // An empty array also falls back to the default, so the tag header always has
                    // a channel to show.
                    if (result.isNotEmpty()) return result
                }
            }
        } catch (_: Exception) { }
        // The default has one channel with one entry each for sort, children, region and year, and
        // empty nianling and xilie lists, so those two tag rows are hidden.
        return listOf(
            ServerFilterItemCF("", "电视剧", listOf("排序"),
                listOf(ServerFilterChildCF("", "", "全部")), listOf("全部"), listOf("全部"))
        )
    }

    /**
     * 加载筛选数据：先使用本地缓存，再尝试从服务器拉取最新 filter.json
     */
    private fun loadEmptyFilterData() {
        // The channel is chosen by categoryRequestName, and loadEmptySearchResults and
        // setupEmptyFilterTags look it up in serverFilterDataCF by name.
        selectedChannelCF = categoryRequestName.ifEmpty { "电视剧" }

        val filterUrl = "${PlayerSettings.getTextUrl(requireContext())}/cache/filterOptions/filter.json"
        // The overlay stays up through the filter fetch and the first search, whose finally block
        // hides it.
        cfLoadingOverlay?.visibility = View.VISIBLE
        viewLifecycleOwner.lifecycleScope.launch {
            // 先用本地缓存渲染
            serverFilterDataCF = getDefaultServerFilterDataCF()
            // The local list is set before the network call, so a failed fetch still leaves usable
            // tags.
            try {
                withContext(Dispatchers.IO) {
                    val resp = NetworkUtils.fetchCached(filterUrl)
                    // The same parse rules as getDefaultServerFilterDataCF apply here.
                    if (resp.isSuccess && resp.code == 200) {
                        val jsonArr = JsonParser.parseString(resp.body)
                        if (jsonArr.isJsonArray) {
                            val result = mutableListOf<ServerFilterItemCF>()
                            val array = jsonArr.asJsonArray
                            for (i in 0 until array.size()) {
                                val obj = array[i].asJsonObject
                                val cfId = obj.get("id")?.takeIf { !it.isJsonNull }?.asString ?: ""
                                val cfName = obj.get("name")?.takeIf { !it.isJsonNull }?.asString ?: ""
                                val cfSort = obj.get("sort")?.takeIf { it.isJsonArray }
                                    ?.asJsonArray?.mapNotNull { it.takeIf { !it.isJsonNull }?.asString?.takeIf { s -> s.isNotEmpty() } } ?: emptyList()
                                val cfChildren = obj.get("children")?.takeIf { it.isJsonArray }
                                    ?.asJsonArray?.map { child ->
                                        child.asJsonObject.let { co ->
                                            ServerFilterChildCF(cfId, co.get("id")?.takeIf { !it.isJsonNull }?.asString ?: "", co.get("name")?.takeIf { !it.isJsonNull }?.asString ?: "")
                                        }
                                    } ?: emptyList()
                                val cfRegion = obj.get("region")?.takeIf { it.isJsonArray }
                                    ?.asJsonArray?.mapNotNull { it.takeIf { !it.isJsonNull }?.asString?.takeIf { s -> s.isNotEmpty() } } ?: emptyList()
                                val cfYear = obj.get("year")?.takeIf { it.isJsonArray }
                                    ?.asJsonArray?.mapNotNull { it.takeIf { !it.isJsonNull }?.asString?.takeIf { s -> s.isNotEmpty() } } ?: emptyList()
                                val cfNianling = obj.get("nianling")?.takeIf { it.isJsonArray }
                                    ?.asJsonArray?.mapNotNull { it.takeIf { !it.isJsonNull }?.asString?.takeIf { s -> s.isNotEmpty() } } ?: emptyList()
                                val cfXilie = obj.get("xilie")?.takeIf { it.isJsonArray }
                                    ?.asJsonArray?.mapNotNull { it.takeIf { !it.isJsonNull }?.asString?.takeIf { s -> s.isNotEmpty() } } ?: emptyList()
                                result.add(ServerFilterItemCF(cfId, cfName, cfSort, cfChildren, cfRegion, cfYear, cfNianling, cfXilie))
                            }
                            if (result.isNotEmpty()) {
                                serverFilterDataCF = result
                                // The raw body is written to the local file only after it parsed
                                // to at least one channel, so the file read next time always holds
                                // a list this code can parse.
                                java.io.File(requireContext().filesDir, "cf_filter_options.json").writeText(resp.body)
                            }
                        }
                    }
                }
            } catch (_: Exception) {
                // 网络失败：保持本地缓存数据
            }
            // 无论成功失败，设置筛选标签并加载首页数据
            if (isAdded) {
                // Runs after success or failure; isAdded keeps it from touching a detached
                // fragment. setupEmptyFilterTags resets the choices, and filterEmptyResults then
                // loads page 1.
                setupEmptyFilterTags()
                filterEmptyResults()
            }
        }
    }

    /**
     * 空数据状态：按当前筛选条件加载搜索结果
     * 路径格式：/cache/zhaopian/{频道}/{分类}/{地区}/{年份}/[{年龄}/{系列}/]{排序}/{页码}.json
     */
    private fun loadEmptySearchResults(page: Int, replace: Boolean) {
        // 查找当前频道的筛选数据
        val filterData = serverFilterDataCF.find { it.name == selectedChannelCF }
            ?: serverFilterDataCF.firstOrNull() ?: return

        // URL 编码中文参数
        val baseUrl   = PlayerSettings.getTextUrl(requireContext())
        // The lookup above only makes the method return when no filter data exists at all. Empty
        // selections get the defaults shown here, and each segment is URL-encoded as UTF-8.
        val encCh     = URLEncoder.encode(selectedChannelCF.ifEmpty { "电视剧" }, "UTF-8")
        val encType   = URLEncoder.encode(selectedTypeCF.ifEmpty { "全部" }, "UTF-8")
        val encSort   = URLEncoder.encode(selectedSortCF.ifEmpty { "最新" }, "UTF-8")
        val encRegion = URLEncoder.encode(selectedRegionCF.ifEmpty { "全部" }, "UTF-8")
        val encYear   = URLEncoder.encode(selectedYearCF.ifEmpty { "全部" }, "UTF-8")
        val encNianling = URLEncoder.encode(selectedNianlingCF, "UTF-8")
        val encXilie = URLEncoder.encode(selectedXilieCF, "UTF-8")
        // 年龄有选中值时年龄和系列包含在路径中，否则省略
        val apiUrl = if (encNianling.isNotEmpty()) {
            "$baseUrl/cache/zhaopian/$encCh/$encType/$encRegion/$encYear/$encNianling/$encXilie/$encSort/$page.json"
        } else {
            "$baseUrl/cache/zhaopian/$encCh/$encType/$encRegion/$encYear/$encSort/$page.json"
        }
        // Example paths: with a nianling value,
        // /cache/zhaopian/{ch}/{type}/{region}/{year}/{nianling}/{xilie}/{sort}/3.json; without
        // one, /cache/zhaopian/{ch}/{type}/{region}/{year}/{sort}/3.json. A replace cancels the
        // running search first, so an older result cannot overwrite the newer filter.
        if (replace) { cfSearchJob?.cancel(); cfSearchJob = null }
        // A load-more call does not cancel the running job; the scroll listener's cfIsLoading
        // check keeps two page loads from overlapping.
        cfSearchJob = viewLifecycleOwner.lifecycleScope.launch {
            cfIsLoading = true
            // 加载更多时在网格底部显示加载中，记录开始时间
            val searchStartMs = if (!replace) {
                // Only a load-more shows the grid footer and records its start time; a replace
                // leaves searchStartMs at 0, which switches off the minimum-display wait below.
                emptyVideoAdapter.showFooter()
                cfBottomLoadingText?.visibility = View.VISIBLE
                System.currentTimeMillis()
            } else 0L
            // Example: the response arrives after 100 ms, so the footer waits 250 ms more before
            // items are appended or the footer is removed.
            val minFooterDisplayMs = 350L  // 底部加载提示的最短显示时间
            try {
                val resp = NetworkUtils.fetchCached(apiUrl)
                // A non-200 reply removes the load-more footer, or schedules a retry for page 1;
                // the finally block still runs after the return.
                if (!resp.isSuccess || resp.code != 200) {
                    // 网络请求失败：刷新场景自动重试
                    if (!replace) emptyVideoAdapter.removeFooter()
                    if (replace) {
                        scheduleEmptyResultsRefreshRetry("http_${resp.code}")
                    }
                    return@launch
                }
                // 解析服务器返回的 JSON 搜索结果，解析失败视为空结果
                val resultList = try {
                    // A body that is not an array, or that fails to parse, counts as an empty page
                    // rather than an error.
                    val root = JsonParser.parseString(resp.body)
                    if (root.isJsonArray) {
                        root.asJsonArray.mapNotNull { el ->
                            val obj  = el.asJsonObject
                            val vid  = obj.get("videoId")?.takeIf { !it.isJsonNull }?.asInt ?: 0
                            // An entry without a usable videoId is dropped and never reaches the
                            // grid.
                            if (vid == 0) return@mapNotNull null
                            ServerSearchItemCF(
                                videoId = vid,
                                videoName = obj.get("videoName")?.takeIf { !it.isJsonNull }?.asString ?: "",
                                fenlei = obj.get("fenlei")?.takeIf { !it.isJsonNull }?.asString ?: "",
                                fengmiantu = obj.get("fengmiantu")?.takeIf { !it.isJsonNull }?.asString ?: "",
                                newchapter = obj.get("newchapter")?.takeIf { !it.isJsonNull }?.asString ?: "",
                                score = obj.get("score")?.takeIf { !it.isJsonNull }?.asString ?: "",
                                serialDesc = obj.get("serialDesc")?.takeIf { !it.isJsonNull }?.asString ?: "",
                                isend = obj.get("isend")?.takeIf { !it.isJsonNull }?.asInt ?: 0,
                                total = obj.get("total")?.takeIf { !it.isJsonNull }?.asInt ?: 0,
                                orientation = obj.get("orientation")?.takeIf { !it.isJsonNull }?.asInt ?: 0,
                            )
                        }
                    } else {
                        emptyList()
                    }
                } catch (_: Exception) {
                    emptyList()
                }
                // 请求成功：重置重试计数
                if (replace) cfRefreshRetryCount = 0

                // An empty page ends paging either way: a replace shows the empty text over an
                // empty grid, and a load-more removes its footer.
                if (resultList.isEmpty()) {
                    cfHasMore = false
                    if (replace) {
                        emptyResultList.clear()
                        emptyVideoAdapter.replaceItems(emptyList())
                        cfResultRv?.visibility = View.VISIBLE
                        cfEmptyView?.visibility = View.VISIBLE
                        cfCurrentPage = 1
                    } else {
                        // 加载更多但已无更多数据：保证底部提示至少显示最短时间后再移除
                        val elapsed = System.currentTimeMillis() - searchStartMs
                        // searchStartMs > 0 holds only for load-more, so a replace never waits
                        // here.
                        val remaining = minFooterDisplayMs - elapsed
                        if (searchStartMs > 0 && remaining > 0) {
                            delay(remaining)
                        }
                        emptyVideoAdapter.removeFooter()
                    }
                    return@launch
                }
                // Only the fields the grid needs are copied; zuozhe has no source in the result
                // entries and stays "".
                val newItems = resultList.map { item ->
                    MangaItem(
                        manhuaid = item.videoId,
                        manhuaming = item.videoName,
                        zuozhe = "",
                        fengmiantu = item.fengmiantu,
                        newchapter = item.newchapter,
                        fenlei = item.fenlei,
                        score = item.score,
                        total = item.total.toString(),
                        serialDesc = item.serialDesc,
                        isend = item.isend,
                        orientation = item.orientation
                    )
                }
                // 在有效期内按本地保存的 yincangvidlist 过滤隐藏影片
                var filteredItems: List<MangaItem> = newItems
                // The hidden-id filter applies only before the stored deadline. The list is
                // comma-separated, and entries that do not parse as Int are skipped, so "12, 34,x"
                // gives {12, 34}.
                val prefs = requireContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
                val deadline = prefs.getLong("yincangvid_deadline_ts", 0L)
                val nowTs = System.currentTimeMillis()
                // A deadline of 0 (none stored) or one already passed turns the filter off.
                if (deadline > 0 && nowTs < deadline) {
                    val hiddenIds = (prefs.getString("yincangvidlist", "") ?: "")
                        .split(",")
                        .mapNotNull { it.trim().toIntOrNull() }
                        .toSet()
                    if (hiddenIds.isNotEmpty()) {
                        filteredItems = newItems.filter { it.manhuaid !in hiddenIds }
                    }
                }
                // A replace swaps the whole list and shows the empty text only when the filter
                // removed every item.
                if (replace) {
                    emptyResultList.clear()
                    emptyResultList.addAll(filteredItems)
                    emptyVideoAdapter.replaceItems(emptyResultList)
                    cfResultRv?.visibility = View.VISIBLE
                    cfEmptyView?.visibility = if (filteredItems.isEmpty()) View.VISIBLE else View.GONE
                    cfCurrentPage = 1
                } else {
                    // 加载更多：保证底部提示至少显示最短时间后再追加
                    val elapsed2 = System.currentTimeMillis() - searchStartMs
                    // The same minimum-display wait applies before appending, so the footer never
                    // just flickers.
                    val remaining2 = minFooterDisplayMs - elapsed2
                    if (searchStartMs > 0 && remaining2 > 0) {
                        delay(remaining2)
                    }
                    emptyResultList.addAll(filteredItems)
                    emptyVideoAdapter.appendItemsWithFooter(filteredItems)
                    // cfHasMore uses the unfiltered count: a page of 10 or more keeps paging on, 9
                    // or fewer ends it, even when hidden ids removed some of those items.
                    cfCurrentPage++
                    cfHasMore = newItems.size >= 10
                }
            } catch (e: Exception) {
                // 出错时移除底部提示，并在刷新场景下自动重试
                if (!replace) emptyVideoAdapter.removeFooter()
                if (replace) {
                    // 协程被取消（如切换筛选标签）时不重试
                    if (e is CancellationException) return@launch
                    scheduleEmptyResultsRefreshRetry("exception_${e.javaClass.simpleName}")
                }
            }
            finally {
                // The finally block runs on every path, so cfIsLoading can never stay true and
                // block later pages.
                cfIsLoading = false
                cfBottomLoadingText?.visibility = View.GONE
                // 延迟隐藏加载遮罩
                cfResultRv?.postDelayed({
                    cfLoadingOverlay?.visibility = View.GONE
                    try { _binding?.loadingOverlay?.visibility = View.GONE } catch (_: Exception) {}
                }, 150)
            }
        }
    }

    /**
     * 空数据状态：刷新失败且结果为空时的自动重试（最多 CF_REFRESH_MAX_RETRY 次）
     */
    private fun scheduleEmptyResultsRefreshRetry(reason: String) {
        // Trace with a maximum of 3: failures one to three set the count to 1, 2 and 3 and reload
        // page 1. The fourth failure returns here, until filterEmptyResults or a success resets
        // the count.
        if (cfRefreshRetryCount >= CF_REFRESH_MAX_RETRY) return
        cfRefreshRetryJob?.cancel()
        // attempt is computed now but stored only when the retry really runs, so a cancelled or
        // skipped retry does not use up a try.
        val attempt = cfRefreshRetryCount + 1
        cfRefreshRetryJob = viewLifecycleOwner.lifecycleScope.launch {
            try {
                // Cancelling during the one-second wait ends the retry before it does anything.
                delay(CF_REFRESH_RETRY_DELAY_MS)
            } catch (_: CancellationException) {
                return@launch
            }
            // The retry is dropped if the view is gone, the page has left filter mode, or the
            // fragment is detached.
            if (_binding == null || !cfFilterMode || !isAdded) {
                return@launch
            }
            // If results arrived another way during the wait, the counter is reset and no request
            // is made.
            if (emptyResultList.isNotEmpty()) {
                cfRefreshRetryCount = 0
                return@launch
            }
            cfRefreshRetryCount = attempt
            loadEmptySearchResults(page = 1, replace = true)
        }
    }

    /** 设置下拉刷新 */
    private fun setupSwipeRefresh() {
        // The spinner cycles through four framework holo colours.
        swipeRefreshLayout.setColorSchemeResources(
            android.R.color.holo_blue_bright,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light,
            android.R.color.holo_red_light
        )
        
        // 根据当前显示的滚动容器判断是否还能向上滚动
        swipeRefreshLayout.setOnChildScrollUpCallback { _, _ ->
            if (cfFilterMode) {
                // Pull-to-refresh can start only when the visible container is at its top: the
                // result grid in filter mode, otherwise the module scroll view.
                cfResultRv?.canScrollVertically(-1) ?: false
            } else if (::nestedScrollView.isInitialized) {
                nestedScrollView.canScrollVertically(-1)
            } else {
                false
            }
        }
        
        // Every pull runs refreshData, including in filter mode, where it refetches the channel
        // JSON.
        swipeRefreshLayout.setOnRefreshListener {
            refreshData()
        }
    }
    
    /** 配置滚动容器、共享 RecycledViewPool，并初始化回到顶部按钮为隐藏状态 */
    private fun setupScrollListener() {
        // Nested scrolling is on for the outer container; module lists turn theirs off in
        // configureScrollableViews.
        nestedScrollView.isNestedScrollingEnabled = true
        nestedScrollView.isSmoothScrollingEnabled = true
        nestedScrollView.overScrollMode = View.OVER_SCROLL_IF_CONTENT_SCROLLS

        // Caps per view type for the pool shared by module lists built after pre-creation: 20 for
        // type 0, 15 for type 1, 10 for type 2.
        val pool = RecyclerView.RecycledViewPool()
        pool.setMaxRecycledViews(0, 20)
        pool.setMaxRecycledViews(1, 15)
        pool.setMaxRecycledViews(2, 10)
        sharedRecyclerViewPool = pool

        // The back-to-top button starts fully transparent at zero scale; its click still calls
        // scrollToTop.
        fabBackToTop.alpha = 0f
        fabBackToTop.scaleX = 0f
        fabBackToTop.scaleY = 0f
    }
    
    /** 刷新数据：清除接口缓存后重新请求，数据未变化时直接结束刷新 */
    private fun refreshData() {
        // Refresh flow: clear the cached response, fetch fresh and compare with the raw JSON seen
        // last time. If they match, the spinner stops and the UI is kept. Otherwise the raw cache
        // is updated, the module cache dropped and loadModuleData rebuilds.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val baseUrl = PlayerSettings.getTextUrl(requireContext())
                val channelUrl = "$baseUrl/cache/channel/${categoryRequestName}.json"
                // 清除JSON级缓存，确保从网络获取最新数据
                ApiDataCacheManager.get(requireContext()).clearCache(channelUrl)
                // requestFresh is called right after its cache entry is cleared, so the comparison
                // below uses a new response.
                val networkResponse = NetworkUtils.requestFresh(channelUrl)
                if (networkResponse.isSuccess && networkResponse.code == 200) {
                    val newJson = networkResponse.body
                    val cachedJson = rawJsonCache[categoryName]
                    // Comparing whole strings avoids rebinding every module when the server has
                    // nothing new.
                    if (cachedJson != null && cachedJson == newJson) {
                        if (::swipeRefreshLayout.isInitialized) {
                            swipeRefreshLayout.isRefreshing = false
                        }
                        return@launch
                    }
                    // A failed or non-200 request skips this and still falls through to the full
                    // reload below.
                    rawJsonCache[categoryName] = newJson
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so the coroutine ends; any other exception just leads
                // to the reload.
                if (e is CancellationException) throw e
            }
            // 清除静态缓存并重新加载数据
            dataCache.remove(categoryName)
            // Removing the category from both static caches makes loadModuleData take the network
            // path instead of the cached one.
            loadedCategories.remove(categoryName)
            isDataLoaded = false
            loadModuleData()
        }
    }

    /** 按日夜模式应用背景色 */
    internal fun applyDayModeBackground() {
        // The try covers calls after onDestroyView, when binding throws. The day colour comes from
        // PlayerSettings and the night colour is black; root stays transparent in both modes.
        try {
            if (userManager.isDayMode()) {
                val bgColor = PlayerSettings.getModuleBgColor(requireContext())
                binding.root.setBackgroundColor(Color.TRANSPARENT)
                if (::nestedScrollView.isInitialized) {
                    nestedScrollView.setBackgroundColor(bgColor)
                } else {
                    binding.nestedScrollView.setBackgroundColor(bgColor)
                }
                binding.loadingOverlay.setBackgroundColor(bgColor)
                return
            }
            binding.root.setBackgroundColor(Color.TRANSPARENT)
            if (::nestedScrollView.isInitialized) {
                nestedScrollView.setBackgroundColor(Color.BLACK)
            } else {
                binding.nestedScrollView.setBackgroundColor(Color.BLACK)
            }
            binding.loadingOverlay.setBackgroundColor(Color.BLACK)
        } catch (_: Exception) { }
    }

    /**
     * 滚动到顶部：筛选模式下滚动结果列表并隐藏浮标，否则滚动 NestedScrollView
     */
    fun scrollToTop() {
        // In filter mode the grid is snapped to position 0 with no offset and the hint bar is
        // hidden; otherwise the module scroll view jumps to y 0.
        if (cfFilterMode) {
            val rv = cfResultRv ?: return
            rv.stopScroll()
            val lm = rv.layoutManager as? LinearLayoutManager
            if (lm != null) {
                lm.scrollToPositionWithOffset(0, 0)
            } else {
                rv.scrollToPosition(0)
            }
            try { hideFilterHintBar() } catch (_: Throwable) {}
        } else {
            if (::nestedScrollView.isInitialized) {
                nestedScrollView.scrollTo(0, 0)
            }
        }
    }

    /**
     * 切换可见性：可见时尝试加载，隐藏时释放空数据状态的临时任务
     */
    fun setFragmentVisible(visible: Boolean) {
        // A repeated call with the same value does nothing, so the jobs below are not cancelled
        // twice.
        if (isFragmentVisible == visible) {
            return
        }
        
        isFragmentVisible = visible
        
        // Loading starts only in the resumed state; a hidden page cancels its filter-mode jobs.
        if (visible && isResumed && !isDataLoaded && !isLoading) {
            checkAndLoadData()
        } else if (!visible) {
            try { releaseEmptyStateResourcesOnHide() } catch (_: Throwable) {}
        }

        // 可见时按当前滚动位置同步浮标
        if (visible) {
            try { syncFilterHintBarWithScrollState() } catch (_: Throwable) {}
        }
    }

    /** 立即同步日夜模式 */
    internal fun syncDayModeNow() {
        // The rebuild runs even when the mode is unchanged, and lastDayModeState is updated so
        // that the next onResume does not rebuild again.
        if (_binding == null) {
            return
        }
        applyDayModeBackground()
        rebuildUIFromCache()
        lastDayModeState = userManager.isDayMode()
    }
    
    /** 从缓存重建UI */
    internal fun rebuildUIFromCache() {
        // Three cases: no cache entry means the data was cleared and refreshData refetches; an
        // empty entry means filter mode, which only needs new colours; a list rebinds the modules
        // under the overlay.
        if (_binding == null) {
            return
        }

        val cached = dataCache[categoryName]
        if (cached.isNullOrEmpty()) {
            if (cached != null && cached.isEmpty()) {
                // 空数据状态：只更新颜色
                updateEmptyDayModeUI()
            } else {
                // 缓存已被清除，重新加载
                refreshData()
            }
            return
        }
        
        // 立即显示加载遮罩，遮盖重建过程
        try {
            // The overlay takes the new mode's background first, so the rebind happens behind a
            // cover of the right colour.
            val dayBgColor = if (userManager.isDayMode()) {
                PlayerSettings.getModuleBgColor(requireContext())
            } else Color.BLACK
            
            binding.loadingOverlay.setBackgroundColor(dayBgColor)
            binding.loadingOverlay.visibility = View.VISIBLE
        } catch (e: Exception) {
        }
        
        // Pre-created slots are rebound in place; without them the views are built again from
        // scratch.
        if (isPreCreated && preCreatedSlots.isNotEmpty()) {
            bindPreCreatedModules(cached)
        } else {
            buildModuleViews(cached)
        }
        
        // 延迟 200ms 后隐藏遮罩
        binding.root.postDelayed({
            // The 200 ms delay gives the rebind time to lay out before the overlay lifts; the try
            // keeps a destroyed view from throwing here.
            try {
                binding.loadingOverlay.visibility = View.GONE
            } catch (e: Exception) {
            }
        }, 200)
    }


    /**
     * 预创建固定类型的模块视图，数据加载完成后只需调用 bindData() 填充
     */
    private fun preCreateModuleSlots() {
        // A second call on the same view does nothing; only onDestroyView clears isPreCreated.
        if (isPreCreated) return
        
        val ctx = context ?: return
        val slots = mutableListOf<ModuleSlot>()
        
        for (moduleType in FIXED_MODULE_TYPES) {
            // FIXED_MODULE_TYPES has seven entries and each one matches a branch, so seven slots
            // are built; a type without a branch would be skipped by continue.
            val moduleView: BaseModuleView = when (moduleType) {
                "一行两个大" -> Grid2xallModuleView(ctx)
                "轮播图" -> CarouselModuleView(ctx)
                "一行三个" -> GridModuleView(ctx)
                "一行两个" -> Grid2x3ModuleView(ctx)
                else -> continue
            }
            
            // 使用空数据创建视图，稍后通过bindData()填充真实数据
            val emptyModuleData = ModuleData(moduleType, "", 0, emptyList())
            
            // Each view is created with an empty ModuleData of its type, so the layout exists
            // before any items do.
            val view = moduleView.createView(emptyModuleData, moduleContainer)
            // Pre-created views skip the shared pool, which does not exist yet at this point.
            configureNestedScrollingForModulePreCreated(view)
            
            // Only the first category shows skeletons at once; the other categories keep their
            // slots GONE until data is bound.
            if (categoryIndex == 0) {
                // 首页显示骨架屏
                moduleView.showSkeleton()
                view.visibility = View.VISIBLE
            } else {
                view.visibility = View.GONE
            }
            
            moduleContainer.addView(view)
            slots.add(ModuleSlot(moduleType, moduleView, view))
        }
        
        preCreatedSlots = slots
        isPreCreated = true
    }

    /**
     * 绑定预创建的模块视图数据，没有数据的槽位隐藏
     */
    private fun bindPreCreatedModules(modulesData: List<ModuleData>) {
        // Without slots the container is rebuilt through the batched path.
        if (!isPreCreated || preCreatedSlots.isEmpty()) {
            buildModuleViewsFallback(modulesData)
            return
        }
        
        // Pre-bound modules get a listener that does nothing.
        val listener = object : BaseModuleView.ModuleListener {
            override fun onItemClick(moduleIndex: Int, item: MangaItem) {
            }
            override fun onMoreClick(moduleData: ModuleData) {
            }
        }
        
        // 切回模块列表：显示滚动容器，隐藏筛选结果列表
        if (::nestedScrollView.isInitialized) {
            // Binding modules always leaves filter mode: the scroll view comes back and the result
            // grid b1 is hidden.
            nestedScrollView.visibility = View.VISIBLE
        }
        cfFilterMode = false
        binding.root.findViewById<RecyclerView>(R.id.b1)?.visibility = View.GONE

        // 清理不在预创建列表中的动态视图
        val viewsToRemove = mutableListOf<View>()
        val gridContainer = this.moduleContainer
        // Views not in the slot list, such as the error text from showErrorState or views from the
        // batched path, are removed so only the slots remain.
        for (i in 0 until gridContainer.childCount) {
            val child = gridContainer.getChildAt(i)
            val isPreCreated = preCreatedSlots.any { it.view == child }
            if (!isPreCreated) {
                viewsToRemove.add(child)
            }
        }
        for (v in viewsToRemove) {
            gridContainer.removeView(v)
        }
        
        // 相同类型的多个槽位按出现顺序依次分配同类型的数据
        val typeSeen = mutableMapOf<String, Int>()
        // The k-th slot of a type gets the k-th module of that type. Example: four slots of one
        // type and two modules of it, so slots 1 and 2 are filled and slots 3 and 4 are hidden.
        // Modules beyond a type's slot count, or of a type with no slot, are not shown.
        for (slot in preCreatedSlots) {
            val moduleType = slot.moduleType
            
            val typeIdx = typeSeen[moduleType] ?: 0
            
            val moduleData = modulesData.filter { it.moduleName == moduleType }.getOrNull(typeIdx)
            typeSeen[moduleType] = typeIdx + 1
            
            // A slot is shown only if its module has items, so an empty module never shows up as a
            // blank block.
            if (moduleData != null && moduleData.data.isNotEmpty()) {
                slot.moduleView.setOnItemClickListener(listener)
                // A failure while binding one slot leaves the others bound, and the slot is still
                // made visible.
                try {
                    slot.moduleView.bindData(slot.view, moduleData)
                } catch (e: Exception) {
                    // bindData 失败时不中断其余模块
                }
                slot.view.visibility = View.VISIBLE
            } else {
                // 没有数据的模块隐藏
                slot.view.visibility = View.GONE
            }
        }
    }

    /**
     * 构建模块视图：已预创建时直接绑定数据，否则清空容器后分批构建
     */
    private fun buildModuleViews(modulesData: List<ModuleData>) {
        // 取消之前的剩余模块加载任务
        remainingModulesJob?.cancel()
        
        // With slots present, this path never builds new module views.
        if (isPreCreated && preCreatedSlots.isNotEmpty()) {
            bindPreCreatedModules(modulesData)
            return
        }
        
        // The container is cleared first, so modules from an earlier build are not duplicated.
        moduleContainer.removeAllViews()
        
        // On this path a tap shows a Toast with the item or module title.
        val moduleListener = object : BaseModuleView.ModuleListener {
            override fun onItemClick(moduleIndex: Int, item: MangaItem) {
                Toast.makeText(requireContext(), 
                    "点击了: ${item.manhuaming}", 
                    Toast.LENGTH_SHORT).show()
            }
            
            override fun onMoreClick(moduleData: ModuleData) {
                Toast.makeText(requireContext(), 
                    "查看更多: ${moduleData.title}", 
                    Toast.LENGTH_SHORT).show()
            }
        }
        
        buildModuleViewsBatched(modulesData, moduleListener)
    }
    
    /**
     * 分批构建模块视图：第一批（2个模块）立即构建，其余模块交给 loadRemainingModulesDelayed
     */
    private fun buildModuleViewsBatched(
        modulesData: List<ModuleData>,
        listener: BaseModuleView.ModuleListener
    ) {
        // Empty input builds nothing, so batches[0] below always exists.
        if (modulesData.isEmpty()) {
            return
        }
        
        // Example: 5 modules give chunks of 2, 2 and 1. The first 2 are built in this coroutine,
        // and the other 3 go to loadRemainingModulesDelayed.
        val batches = modulesData.chunked(2)  // 每批2个模块
        
        lifecycleScope.launch {
            for (moduleData in batches[0]) {
                // Modules with no items are skipped and never reach createModuleView.
                if (moduleData.data.isEmpty()) continue
                try {
                    val moduleView = moduleManager.createModuleView(moduleData, requireContext())
                    if (moduleView != null) {
                        moduleView.setOnItemClickListener(listener)
                        val moduleViewContainer = moduleView.createView(moduleData, moduleContainer)
                        moduleView.bindData(moduleViewContainer, moduleData)
                        configureNestedScrollingForModule(moduleViewContainer)
                        moduleViewContainer.visibility = View.VISIBLE
                        moduleContainer.addView(moduleViewContainer)
                    }
                } catch (e: Exception) {
                }
            }
            // drop uses the real size of the first chunk, so each module is built exactly once.
            if (batches.size > 1) {
                loadRemainingModulesDelayed(modulesData.drop(batches[0].size), listener)
            }
        }
    }
    
    /**
     * 加载剩余模块，每个模块之间让出主线程，支持协程取消
     */
    private fun loadRemainingModulesDelayed(
        modulesData: List<ModuleData>,
        listener: BaseModuleView.ModuleListener
    ) {
        // A new batch cancels an unfinished one, so the two never add views to the container at
        // the same time.
        remainingModulesJob?.cancel()
        
        remainingModulesJob = lifecycleScope.launch {
            // Each built module is followed by a 50 ms delay; skipped empty modules hit continue
            // first, so they cost no delay.
            for (moduleData in modulesData) {
                if (moduleData.data.isEmpty()) continue
                try {
                    val moduleView = moduleManager.createModuleView(moduleData, requireContext())
                    if (moduleView != null) {
                        moduleView.setOnItemClickListener(listener)
                        val moduleViewContainer = moduleView.createView(moduleData, moduleContainer)
                        moduleView.bindData(moduleViewContainer, moduleData)
                        moduleViewContainer.visibility = View.VISIBLE
                        moduleContainer.addView(moduleViewContainer)
                        configureNestedScrollingForModule(moduleViewContainer)
                    }
                } catch (e: Exception) {
                }
                delay(50)
            }
        }
    }
    
    /**
     * 降级方案：预创建不可用时清空容器后分批构建模块视图
     */
    private fun buildModuleViewsFallback(modulesData: List<ModuleData>) {
        // The container is emptied before the rebuild; modules built here get a listener that does
        // nothing.
        moduleContainer.removeAllViews()
        
        val listener = object : BaseModuleView.ModuleListener {
            override fun onItemClick(moduleIndex: Int, item: MangaItem) {
            }
            override fun onMoreClick(moduleData: ModuleData) {
            }
        }
        
        buildModuleViewsBatched(modulesData, listener)
    }
    
    /**
     * Flow: with a cached list, bind it and finish at once. Otherwise cancel any earlier load,
     * announce "category_loading" to the parent, fetch the channel, drop hidden ids, then either
     * build modules or switch to filter mode, and finally announce "category_loaded".
     */
    private fun loadModuleData() {
        if (categoryName.isEmpty()) {
            return
        }
        
        // 如果数据已缓存，直接使用
        val cachedModules = dataCache[categoryName]
        // An entry in dataCache counts only if the category is also in loadedCategories;
        // refreshData removes both.
        if (cachedModules != null && categoryName in loadedCategories) {
            buildModuleViews(cachedModules)
            isDataLoaded = true
            
            if (::swipeRefreshLayout.isInitialized) {
                swipeRefreshLayout.isRefreshing = false
            }
            
            binding.loadingOverlay.visibility = View.GONE
            return
        }
        
        // 取消之前的加载任务
        val previousJob = loadingJob
        // loadingJob is set to null before the old job is cancelled, so that job's finally block
        // sees it no longer owns the shared state.
        loadingJob = null
        previousJob?.cancel()
        
        // Set before launch, so a checkAndLoadData arriving meanwhile returns without starting a
        // second request.
        isLoading = true
        
        // 通知父 Fragment 此分类开始加载
        parentFragmentManager.setFragmentResult(
            "category_loading", bundleOf("name" to categoryName)
        )
        
        // The first category relies on its skeletons, so only the other categories cover the page
        // with the overlay.
        if (categoryIndex != 0) {
            binding.loadingOverlay.visibility = View.VISIBLE
        }
        
        // lifecycleScope here is the fragment's, not the view's; onDestroyView cancels this job
        // itself.
        loadingJob = lifecycleScope.launch {
            // 显示空数据状态时保留遮罩，由筛选结果加载完成后隐藏
            var keepOverlay = false
            try {
                val baseUrl = PlayerSettings.getTextUrl(requireContext())
                val channelUrl = "$baseUrl/cache/channel/${categoryRequestName}.json"
                // The module list comes from the same channel URL that refreshData compares.
                var modulesData = moduleManager.loadModulesFromNetwork(channelUrl)
                
                // 后台缓存原始 JSON（仅在无缓存时）
                if (categoryName !in rawJsonCache) {
                    // A separate child coroutine stores the raw body, only when none is cached
                    // yet, for refreshData's change check; its failure is ignored.
                    lifecycleScope.launch {
                        try {
                            val response = withContext(Dispatchers.IO) { NetworkUtils.fetchCached(channelUrl) }
                            if (response.isSuccess && response.code == 200) {
                                val json = response.body
                                rawJsonCache[categoryName] = json
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
                
                // 在有效期内过滤隐藏的影片，并去掉过滤后为空的模块
                val prefs = requireContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
                val deadline = prefs.getLong("yincangvid_deadline_ts", 0L)
                val nowTs = System.currentTimeMillis()
                // Hidden ids are taken out of every module, and modules left empty are dropped.
                // Example: a module whose items all carry hidden ids disappears; if every module
                // disappears, the page switches to filter mode.
                if (deadline > 0 && nowTs < deadline) {
                    val hiddenIds = (prefs.getString("yincangvidlist", "") ?: "")
                        .split(",")
                        .mapNotNull { it.trim().toIntOrNull() }
                        .toSet()
                    if (hiddenIds.isNotEmpty()) {
                        // copy keeps every other ModuleData field and replaces only the item list.
                        modulesData = modulesData
                            .map { module -> module.copy(data = module.data.filter { it.manhuaid !in hiddenIds }) }
                            .filter { it.data.isNotEmpty() }
                    }
                }
                
                // Both outcomes mark the category loaded, so the request is not repeated until
                // refreshData drops the cache entries.
                if (modulesData.isNotEmpty()) {
                    dataCache[categoryName] = modulesData
                    loadedCategories.add(categoryName)
                    buildModuleViews(modulesData)
                    isDataLoaded = true
                } else {
                    // 无模块数据：缓存空结果并切换到空数据状态
                    dataCache[categoryName] = emptyList()
                    // An empty list is cached, so the next onViewCreated or rebuildUIFromCache
                    // goes straight to filter mode.
                    loadedCategories.add(categoryName)
                    showEmptyState()
                    isDataLoaded = true
                    // The overlay stays up in filter mode; loadEmptySearchResults hides it after
                    // the first page arrives.
                    keepOverlay = true
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so the coroutine ends as cancelled; other errors show
                // the error text in the module container.
                if (e is CancellationException) throw e
                showErrorState(e.message)
            } finally {
                // A load replaced by a newer one leaves the shared state to that load; null: this
                // load finished before launch returned.
                if (loadingJob === coroutineContext[Job] || loadingJob == null || _binding == null) {
                    // Only the job that owns the state, or a load whose view is gone, resets
                    // isLoading, stops the spinner and sends "category_loaded"; a load that was
                    // replaced leaves all of this to the newer one.
                    isLoading = false
                    
                    if (::swipeRefreshLayout.isInitialized) {
                        swipeRefreshLayout.isRefreshing = false
                    }
                    
                    // 通知父 Fragment 此分类加载结束（成功或失败）
                    parentFragmentManager.setFragmentResult(
                        "category_loaded", bundleOf("name" to categoryName)
                    )
                    
                    // keepOverlay is true only on the filter-mode path.
                    if (!keepOverlay) {
                        _binding?.loadingOverlay?.visibility = View.GONE
                    }
                }
            }
        }
    }
    
    /** 切换到空数据状态：隐藏模块列表，显示筛选标签 + 搜索结果列表 */
    private fun showEmptyState() {
        // Filter mode is set first, so pull-to-refresh and scrollToTop act on the grid even if the
        // code below returns early.
        cfFilterMode = true
        try {
            if (::nestedScrollView.isInitialized) {
                nestedScrollView.visibility = View.GONE
            }
        } catch (_: Throwable) {}
        
        // Without a b1 view, filter mode stays set but the grid is not built.
        val rv = binding.root.findViewById<RecyclerView>(R.id.b1) ?: return
        cfResultRv = rv
        rv.visibility = View.VISIBLE
        cfLoadingOverlay = binding.loadingOverlay
        // This screen has no separate bottom loading text; the grid footer stands in for it.
        cfBottomLoadingText = null
        
        // Header：筛选标签行
        val headerAdapter = HeaderAdapter { view ->
            cfTypeRv = view.findViewById(R.id.h1)
            cfRegionRv = view.findViewById(R.id.e1)
            cfYearRv = view.findViewById(R.id.j1)
            cfNianlingRv = view.findViewById(R.id.d1)
            cfXilieRv = view.findViewById(R.id.i1)
            cfSortRv = view.findViewById(R.id.g1)
            cfEmptyView = view.findViewById(R.id.a1)

            // 标签行外层 NestedScrollableHost 启用严格触摸锁定
            listOfNotNull(cfTypeRv, cfRegionRv, cfYearRv, cfNianlingRv, cfXilieRv, cfSortRv)
                .forEach { rv ->
                    (rv.parent as? NestedScrollableHost)?.strictTouchLock = true
                }
            
            // Filter data may not be loaded when the header first binds. In that case
            // loadEmptyFilterData calls setupEmptyFilterTags again later; when it is loaded, this
            // call wires the new row views.
            if (serverFilterDataCF.isNotEmpty()) {
                try {
                    setupEmptyFilterTags()
                } catch (_: Throwable) {
                }
            }
        }
        
        // A new adapter over emptyResultList replaces the placeholder; tapping a card opens the
        // player detail screen with the card's orientation.
        val videoAdapter = VideoAdapter(
            initialList = emptyResultList,
            useAltLayout = true,
            onItemClick = { manga ->
                try {
                    com.belmenia.app.VideoPlayerDetailActivity.start3(requireContext(), manga, manga.orientation)
                } catch (_: Throwable) {
                }
            }
        )
        
        cfHeaderAdapter = headerAdapter
        emptyVideoAdapter = videoAdapter
        // The header is adapter position 0 and the results follow, which is why span and spacing
        // lookups subtract one.
        val concatAdapter = ConcatAdapter(headerAdapter, videoAdapter)
        cfConcatAdapter = concatAdapter
        
        rv.setHasFixedSize(false)
        
        // 3列网格：Header 与底部加载项占满整行
        val layoutManager = GridLayoutManager(requireContext(), 3)
        // Spans out of 3: position 0 (the header) and the footer fill a whole row, and each result
        // takes one column.
        val spanLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when {
                    position == 0 -> 3
                    // The footer check subtracts one so it asks the video adapter about its own
                    // index, not the concat index.
                    emptyVideoAdapter.isFooterPosition(position - 1) -> 3
                    else -> 1
                }
            }
        }
        spanLookup.isSpanIndexCacheEnabled = true
        spanLookup.isSpanGroupIndexCacheEnabled = true
        layoutManager.spanSizeLookup = spanLookup
        layoutManager.isItemPrefetchEnabled = true
        layoutManager.initialPrefetchItemCount = 6
        rv.layoutManager = layoutManager
        
        // 独立的 RecycledViewPool 与缓存
        val recycledViewPool = RecyclerView.RecycledViewPool()
        // The grid gets its own pool, separate from the module pool: up to 30 views of type 1 and
        // 2 of type 2.
        recycledViewPool.setMaxRecycledViews(1, 30)
        recycledViewPool.setMaxRecycledViews(2, 2)
        rv.setRecycledViewPool(recycledViewPool)
        rv.setItemViewCacheSize(8)
        
        rv.adapter = concatAdapter
        rv.isNestedScrollingEnabled = false
        rv.itemAnimator = null
        rv.overScrollMode = View.OVER_SCROLL_NEVER
        
        // Decorations and scroll listeners are removed first, so a second showEmptyState on the
        // same list does not stack spacing or listeners.
        while (rv.itemDecorationCount > 0) {
            rv.removeItemDecorationAt(0)
        }
        // 8 dp in pixels, for example 24 at density 3, which SpacingItemDecoration splits as 0/16,
        // 8/8 and 16/0.
        val spacing = (8 * resources.displayMetrics.density).toInt()
        rv.addItemDecoration(SpacingItemDecoration(3, spacing))
        
        // 滚动监听：按滚动位置显示/隐藏浮标，接近底部时加载更多
        rv.clearOnScrollListeners()
        // Each scroll event updates the hint bar, and a scroll down may start the next page.
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv2: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(rv2, dx, dy)
                val lm = rv2.layoutManager as? GridLayoutManager ?: return

                // At density 3, 1000 dp is 3000 px and 600 dp is 1800 px.
                val thousandDp = (1000 * resources.displayMetrics.density).toInt()
                val sixHundredDp = (600 * resources.displayMetrics.density).toInt()

                val checkPosition = lm.findFirstVisibleItemPosition()
                val scrollOffset = rv2.computeVerticalScrollOffset()
                // The bar shows once the header has scrolled past, or after 1000 dp.
                if (checkPosition >= 1 || scrollOffset >= thousandDp) {
                    showFilterHintBar()
                }
                // It hides only near the top (header first and under 600 dp); between 600 and 1000
                // dp with the header still first, it keeps its state, so it does not flicker.
                if (checkPosition == 0 && scrollOffset < sixHundredDp) {
                    hideFilterHintBar()
                }

                // Scrolling up or not at all never loads a page.
                if (dy <= 0) return
                if (cfIsLoading || !cfHasMore) return
                // A debounce job still running means a request was just started, so the event is
                // ignored.
                cfLoadMoreDebounceJob?.let { if (it.isActive) return }
                val lastVisible = lm.findLastVisibleItemPosition()
                // Loading starts nine items before the end. Example: header plus 30 results gives
                // itemCount 31, so a last visible position of 22 or more triggers page
                // cfCurrentPage + 1.
                if (lastVisible >= concatAdapter.itemCount - 9) {
                    cfLoadMoreDebounceJob = viewLifecycleOwner.lifecycleScope.launch {
                        loadEmptySearchResults(page = cfCurrentPage + 1, replace = false)
                    }
                }
            }
        })
        
        // Colours are applied before the data loads, so the empty grid already matches the mode.
        updateEmptyDayModeUI()
        loadEmptyFilterData()
    }
    
    /**
     * Pre-created slots are only hidden, not removed, so a later bindPreCreatedModules can reuse
     * them; that call also removes this text view.
     */
    private fun showErrorState(error: String?) {
        if (isPreCreated) {
            // 预创建模式下隐藏所有模块视图，而非移除
            for (slot in preCreatedSlots) {
                slot.view.visibility = View.GONE
            }
        } else {
            moduleContainer.removeAllViews()
        }
        
        // The padding values are raw pixels, not dp.
        val errorView = TextView(requireContext()).apply {
            text = "加载失败: ${error ?: "未知错误"}"
            textSize = 16f
            gravity = Gravity.CENTER
            setPadding(32, 64, 32, 64)
            setTextColor(requireContext().getColor(android.R.color.holo_red_dark))
        }
        moduleContainer.addView(errorView)
    }
    
    /** 空数据状态的筛选标签 Adapter（由 setupEmptyFilterTags 初始化，updateEmptyDayModeUI 使用） */
    private var cfTypeAdapter: TagAdapter? = null
    /**
     * Each is null while its group is empty, so updateEmptyDayModeUI's safe calls skip hidden
     * rows.
     */
    private var cfRegionAdapter: TagAdapter? = null
    private var cfSortAdapter: TagAdapter? = null
    private var cfNianlingAdapter: TagAdapter? = null
    private var cfXilieAdapter: TagAdapter? = null
    private var cfYearAdapter: TagAdapter? = null

    /**
     * 为空数据状态设置筛选标签，每组默认选中第一项，空组隐藏。
     */
    private fun setupEmptyFilterTags() {
        // The channel is found by name and falls back to the first entry; with no filter data at
        // all, nothing is set up.
        val filterData = serverFilterDataCF.find { it.name == selectedChannelCF }
            ?: serverFilterDataCF.firstOrNull() ?: return

        val sortTabs = filterData.sort
        val typeTabs = filterData.children.orEmpty().map { it.name }  // 分类
        val regionTabs = filterData.region  // 地区
        val yearTabs = filterData.year  // 年份
        val nianlingTabs = filterData.nianling  // 年龄
        val xilieTabs = filterData.xilie  // 系列

        // Every call resets each choice to the first entry of its group, or to "" for an empty
        // group; loadEmptySearchResults then puts in its defaults for type, sort, region and year.
        selectedSortCF = sortTabs.firstOrNull() ?: ""
        selectedTypeCF = typeTabs.firstOrNull() ?: ""
        selectedRegionCF = regionTabs.firstOrNull() ?: ""
        selectedYearCF = yearTabs.firstOrNull() ?: ""
        selectedNianlingCF = nianlingTabs.firstOrNull() ?: ""
        selectedXilieCF = xilieTabs.firstOrNull() ?: ""

        // 排序
        if (sortTabs.isEmpty()) {
            // An empty group hides its row and drops its adapter; the other rows still show.
            cfSortRv?.visibility = View.GONE; cfSortAdapter = null
        } else {
            // A tap stores the tag text and starts a fresh page-1 search through
            // filterEmptyResults.
            cfSortAdapter = TagAdapter(sortTabs, R.layout.c1) { tab, _ ->
                selectedSortCF = tab
                filterEmptyResults()
            }
            cfSortRv?.apply { visibility = View.VISIBLE; layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false); adapter = cfSortAdapter; applyFilterTagHorizontalDecoration(this) }
        }

        // 分类
        if (typeTabs.isEmpty()) {
            cfTypeRv?.visibility = View.GONE; cfTypeAdapter = null
        } else {
            cfTypeAdapter = TagAdapter(typeTabs, R.layout.c1) { tab, _ ->
                selectedTypeCF = tab
                filterEmptyResults()
            }
            cfTypeRv?.apply { visibility = View.VISIBLE; layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false); adapter = cfTypeAdapter; applyFilterTagHorizontalDecoration(this) }
        }

        // 地区
        if (regionTabs.isEmpty()) {
            cfRegionRv?.visibility = View.GONE; cfRegionAdapter = null
        } else {
            cfRegionAdapter = TagAdapter(regionTabs, R.layout.c1) { tab, _ ->
                selectedRegionCF = tab
                filterEmptyResults()
            }
            cfRegionRv?.apply { visibility = View.VISIBLE; layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false); adapter = cfRegionAdapter; applyFilterTagHorizontalDecoration(this) }
        }

        // 年份
        if (yearTabs.isEmpty()) {
            cfYearRv?.visibility = View.GONE; cfYearAdapter = null
        } else {
            cfYearAdapter = TagAdapter(yearTabs, R.layout.c1) { tab, _ ->
                selectedYearCF = tab
                filterEmptyResults()
            }
            cfYearRv?.apply { visibility = View.VISIBLE; layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false); adapter = cfYearAdapter; applyFilterTagHorizontalDecoration(this) }
        }

        // 年龄：显示时加"岁"后缀，选中值取原始值
        if (nianlingTabs.isEmpty()) {
            cfNianlingRv?.visibility = View.GONE; cfNianlingAdapter = null
        } else {
            // Every nianling entry except "全部" gets the "岁" suffix for display only.
            val nianlingDisplayTabs = ArrayList(nianlingTabs.map { if (it == "全部") it else "${it}岁" })
            // The value is taken from the raw list by position. Example: raw ["全部", "3"] is shown
            // as ["全部", "3岁"], and tapping position 1 selects "3".
            cfNianlingAdapter = TagAdapter(nianlingDisplayTabs, R.layout.c1) { _, pos ->
                selectedNianlingCF = nianlingTabs.getOrElse(pos) { "" }
                filterEmptyResults()
            }
            cfNianlingRv?.apply { visibility = View.VISIBLE; layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false); adapter = cfNianlingAdapter; applyFilterTagHorizontalDecoration(this) }
        }

        // 系列
        if (xilieTabs.isEmpty()) {
            cfXilieRv?.visibility = View.GONE; cfXilieAdapter = null
        } else {
            cfXilieAdapter = TagAdapter(xilieTabs, R.layout.c1) { tab, _ ->
                selectedXilieCF = tab
                filterEmptyResults()
            }
            cfXilieRv?.apply { visibility = View.VISIBLE; layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false); adapter = cfXilieAdapter; applyFilterTagHorizontalDecoration(this) }
        }
    }

    /** 统一筛选标签横向 RecyclerView 的内边距与标签间距 */
    private fun applyFilterTagHorizontalDecoration(rv: RecyclerView) {
        // Old decorations are removed, so setting up again does not add the tag gap twice.
        while (rv.itemDecorationCount > 0) {
            rv.removeItemDecorationAt(0)
        }
        val density = resources.displayMetrics.density
        // The +0.5f rounds to the nearest pixel; a 0 dp padding stays 0 px at any density.
        val paddingPx = (0 * density + 0.5f).toInt()
        // Example: at density 2.75, 6 × 2.75 + 0.5 = 17.0, so the gap is 17 px.
        val spacingPx = (6 * density + 0.5f).toInt()
        rv.setPaddingRelative(paddingPx, rv.paddingTop, paddingPx, rv.paddingBottom)
        rv.clipToPadding = true
        rv.addItemDecoration(FilterTagSpacing(spacingPx))
    }
    
    /**
     * 切换筛选标签时触发：重置分页与加载状态，清空旧结果后重新加载第一页。
     */
    private fun filterEmptyResults() {
        // A new filter starts at page 1 with paging on again, and all its overlays and the hint
        // bar are hidden.
        cfCurrentPage = 1
        cfHasMore = true
        cfLoadingOverlay?.visibility = View.GONE
        try { _binding?.loadingOverlay?.visibility = View.GONE } catch (_: Exception) {}
        cfBottomLoadingText?.visibility = View.GONE
        cfLoadMoreDebounceJob?.cancel()
        cfLoadMoreDebounceJob = null
        cfFilterHintBar?.visibility = View.GONE
        // 移除可能残留的底部加载项
        emptyVideoAdapter.removeFooter()
        // The old search, load-more and retry jobs are cancelled, and the retry counter starts
        // again at 0.
        cfSearchJob?.let { job ->
            job.cancel()
            cfSearchJob = null
        }
        cfRefreshRetryJob?.cancel()
        cfRefreshRetryJob = null
        cfRefreshRetryCount = 0
        
        // 同步清空旧数据，避免残留上一次筛选结果
        emptyResultList.clear()
        // The grid is emptied right away, before the network reply, so results of the previous
        // filter never sit under the new tags.
        emptyVideoAdapter.replaceItems(emptyList())
        
        loadEmptySearchResults(page = 1, replace = true)
    }
    
    /**
     * 显示浮标条：展示已选筛选条件，颜色跟随日夜模式。
     */
    private fun showFilterHintBar() {
        // Does nothing before showEmptyState has set up the bar, or once the fragment is detached.
        val bar = cfFilterHintBar ?: return
        val ctx = context ?: return
        // The state is read before the change, so the slide-in animation plays only when the bar
        // was not already showing.
        val visible = bar.visibility == View.VISIBLE
        // 已选条件拼成一行（分类/地区/年份/排序，未选则不显示）
        bar.text = listOf(selectedTypeCF, selectedRegionCF, selectedYearCF, selectedSortCF)
            .filter { it.isNotEmpty() }
            .joinToString(" / ")
            .ifEmpty { "全部" }
        if (ThemeManager.get(ctx).isDayMode()) {
            bar.setBackgroundColor(Color.parseColor("#e0ffffff"))
            var textGray = Color.DKGRAY
            try { textGray = android.graphics.Color.parseColor(PlayerSettings.getTextGray(ctx)) } catch (_: Exception) {}
            bar.setTextColor(textGray)
        } else {
            bar.setBackgroundColor(Color.parseColor("#CC1a1a1a"))
            bar.setTextColor(Color.parseColor("#90ffffff"))
        }
        // Text and colours are updated on every call, but the animation runs only on the change
        // from hidden to shown.
        if (!visible) {
            bar.visibility = View.VISIBLE
            bar.startAnimation(android.view.animation.AnimationUtils.loadAnimation(ctx, R.anim.b))
        }
    }

    /**
     * 筛选模式下结果列表位于顶部附近（600dp 以内）时隐藏浮标。
     */
    private fun syncFilterHintBarWithScrollState() {
        // Only in filter mode, and only when the grid and its GridLayoutManager exist.
        if (!cfFilterMode) return
        val rv = cfResultRv ?: return
        val lm = rv.layoutManager as? GridLayoutManager ?: return
        val checkPosition = lm.findFirstVisibleItemPosition()
        val scrollOffset = rv.computeVerticalScrollOffset()
        val sixHundredDp = (600 * resources.displayMetrics.density).toInt()
        // This can only hide the bar: at the header and under 600 dp it goes away, and showing it
        // is left to the scroll listener.
        if (checkPosition <= 0 && scrollOffset < sixHundredDp) {
            if (cfFilterHintBar?.visibility == View.VISIBLE) {
                try { hideFilterHintBar() } catch (_: Throwable) {}
            }
        }
    }
    
    /**
     * 隐藏浮标条，淡出动画结束后设为 GONE。
     */
    private fun hideFilterHintBar() {
        // Does nothing before the bar exists or while it is already hidden, so the fade-out is not
        // restarted.
        val bar = cfFilterHintBar ?: return
        if (bar.visibility != View.VISIBLE) return
        val ctx = context ?: return
        val anim = android.view.animation.AnimationUtils.loadAnimation(ctx, R.anim.c)
        anim.setAnimationListener(object : android.view.animation.Animation.AnimationListener {
            override fun onAnimationStart(animation: android.view.animation.Animation) {}
            override fun onAnimationRepeat(animation: android.view.animation.Animation) {}
            // The bar stays VISIBLE while it fades and becomes GONE only when the animation ends.
            override fun onAnimationEnd(animation: android.view.animation.Animation) {
                bar.visibility = View.GONE
            }
        })
        bar.startAnimation(anim)
    }

}

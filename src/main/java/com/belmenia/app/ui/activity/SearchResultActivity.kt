/*
 * Shows search results for one query in category tabs, fetching pages of JSON from a server
 * address read from PlayerSettings and handing them to the tab fragments. onCreate reads the query
 * from the launching intent, binds the views, builds the tabs and then runs a first-page search;
 * later searches come from the search button or the keyboard action. Each page is parsed into
 * SearchResult objects, optionally filtered against a time-limited list of hidden ids, stored in
 * allSearchResults, and pushed to every created tab fragment after filtering by that fragment's
 * category. Fragments call back into onTabLoadMore, onSearchResultClick and the public query
 * methods, so isLoading, hasMoreData and currentPage are shared between the activity and its tabs.
 */
package com.belmenia.app.ui.activity

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsetsController
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.toColorInt
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import adapter.SearchResultPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.JsonParser
import com.belmenia.app.AdManager
import com.belmenia.app.R
import com.belmenia.app.VideoPlayerDetailActivity
import com.belmenia.app.data.MangaItem
import com.belmenia.app.data.model.SearchResult
import com.belmenia.app.ui.fragment.SearchResultTabFragment
import com.belmenia.app.utils.NetworkUtils
import com.belmenia.app.utils.SearchHistoryManager
import com.belmenia.app.utils.ThemeManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.network.PlayerSettings
import java.net.URLEncoder

/**
 * Owns the search state for this screen; the tab fragments reach it through the public methods at
 * the bottom.
 */
class SearchResultActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "SearchResultActivity"
        private const val EXTRA_SEARCH_QUERY = "extra_search_query"

        /**
         * Puts the query in the intent extras; onCreate reads a missing extra as an empty string
         * and then skips the first search.
         */
        fun start(context: Context, query: String) {
            val intent = Intent(context, SearchResultActivity::class.java)
            intent.putExtra(EXTRA_SEARCH_QUERY, query)
            context.startActivity(intent)
        }
    }

    private lateinit var backButton: ImageView
    private lateinit var searchInput: EditText
    private lateinit var searchButton: ImageView
    private lateinit var resultCountText: TextView
    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager2

    /**
     * Query of the latest first-page request; load-more reuses it, so editing the input box alone
     * does not change what later pages fetch.
     */
    private var currentQuery: String = ""
    /**
     * Last page number that returned items. A failed later page leaves it unchanged, so the next
     * load-more asks for the same page number again.
     */
    private var currentPage: Int = 1
    /**
     * True from the start of loadSearchResults until its coroutine posts a result or an error. It
     * blocks load-more, and while the cache is empty it makes isSearchLoading return true.
     */
    private var isLoading: Boolean = false
    /**
     * The coroutine of the latest request; it is cancelled before each new request starts.
     */
    private var searchJob: Job? = null
    /**
     * Set back to true by every first-page search and set to false by the first later page that
     * comes back empty; onTabLoadMore stops asking once it is false.
     */
    private var hasMoreData: Boolean = true
    private var selectedTabIndex = 0 // 默认选中第一个（"全部"）
    /**
     * Tab titles. Index 0 is always the literal 全部, which applyTabFilterForCategory passes through
     * without filtering.
     */
    private val searchTabs = mutableListOf<String>()
    private var searchResultPagerAdapter: SearchResultPagerAdapter? = null
    /**
     * Every result kept for the current query across all loaded pages, after hidden-id filtering;
     * each tab's list is derived from it.
     */
    private val allSearchResults = mutableListOf<SearchResult>()
    private lateinit var searchHistoryManager: SearchHistoryManager

    /**
     * initViews must run before setupUI, because setupUI and setupTabs use the lateinit views.
     * forEachTabFragment does nothing until setupTabs has set the pager adapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.y)

        currentQuery = intent.getStringExtra(EXTRA_SEARCH_QUERY) ?: ""
        searchHistoryManager = SearchHistoryManager(this)

        initViews()
        setupUI()

        if (currentQuery.isNotEmpty()) {
            performSearch(currentQuery)
        }
    }

    /**
     * Runs on every resume, so the colors follow ThemeManager's current mode each time the screen
     * comes back. Any exception, such as a color string that Color.parseColor rejects, is
     * swallowed and leaves the colors already applied.
     */
    override fun onResume() {
        super.onResume()
        
        // 应用动态颜色
        try {
            val isDayMode = ThemeManager.getInstance(this).isDayMode
            // Both containers are looked up as nullable, and each use goes through a safe call, so
            // a missing container is simply not colored.
            val headerContainer = findViewById<LinearLayout>(R.id.j7)
            val rootContainer = findViewById<LinearLayout>(R.id.a9)
            
            // When isDayMode is true, the PlayerSettings colors are used with dark system-bar
            // icons. Otherwise the screen uses a fixed #121212 background with light icons.
            if (isDayMode) {
                // Use dynamic colors from PlayerSettings
                val searchBgColor = PlayerSettings.getSearchBgColor(this)
                
                headerContainer?.setBackgroundColor(searchBgColor)
                rootContainer?.setBackgroundColor(searchBgColor)
                
                window.statusBarColor = searchBgColor
                window.navigationBarColor = searchBgColor
                
                // Light system bars (dark icons)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // The first argument sets the flags and the second is the mask. Passing both
                    // light-bar flags in each makes the status and navigation bars show dark
                    // icons.
                    window.insetsController?.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS)
                } else {
                    // Before API 30 the same result comes from ORing the light-bar flags into
                    // systemUiVisibility.
                    @Suppress("DEPRECATION")
                    window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
                }
                
                // Update icons in header
                val tintColor = Color.parseColor(PlayerSettings.getTintBlack(this))
                // The tint comes from a PlayerSettings color string; a malformed string throws
                // here and skips the rest of this block.
                backButton.imageTintList = ColorStateList.valueOf(tintColor)
                searchButton.imageTintList = ColorStateList.valueOf(tintColor)
                
                // Also update text/hint colors in EditText
                val textColor = Color.parseColor(PlayerSettings.getTextBlack(this))
                searchInput.setTextColor(textColor)
                searchInput.setHintTextColor(textColor)
                PlayerSettings.getHintColor(this)

                // Tab colors
                tabLayout.setBackgroundColor(searchBgColor)
                // The ripple uses the background color, so pressing a tab shows no contrasting
                // ripple.
                tabLayout.setTabRippleColor(ColorStateList.valueOf(searchBgColor))

                val tabIndicatorColor = Color.parseColor(PlayerSettings.getTextBlack(this))
                val tabTextColor = Color.parseColor(PlayerSettings.getTabTextColor(this))

                // The first argument colors unselected tabs and the second colors the selected
                // tab, which shares its color with the indicator.
                tabLayout.setTabTextColors(tabTextColor, tabIndicatorColor)
                tabLayout.setSelectedTabIndicatorColor(tabIndicatorColor)
                
            } else {
                // Default dark colors
                val defaultColor = "#121212".toColorInt()
                
                headerContainer?.setBackgroundColor(defaultColor)
                rootContainer?.setBackgroundColor(defaultColor)
                
                window.statusBarColor = defaultColor
                window.navigationBarColor = defaultColor
                
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // An appearance of 0 under the same mask clears both light-bar flags, which
                    // gives light icons on the dark bars.
                    window.insetsController?.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS)
                } else {
                    // ANDs with the inverted flags, so only the two light-bar bits are cleared and
                    // the other visibility bits stay as they were.
                    @Suppress("DEPRECATION")
                    window.decorView.systemUiVisibility = window.decorView.systemUiVisibility and (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR).inv()
                }
                
                // Revert icons to light
                val defaultIconColor = "#d9d9d9".toColorInt()
                backButton.imageTintList = ColorStateList.valueOf(defaultIconColor)
                
                val defaultHintColor = "#6F6F6F".toColorInt()
                // The search button uses a dimmer tint than the back button.
                searchButton.imageTintList = ColorStateList.valueOf(defaultHintColor)

                // Revert text color
                searchInput.setTextColor(defaultIconColor)
                searchInput.setHintTextColor(defaultIconColor)

                // Tab colors
                tabLayout.setBackgroundColor(defaultColor)
                tabLayout.setTabRippleColor(ColorStateList.valueOf(defaultColor))

                val tabIndicatorColor = "#ffffff".toColorInt()
                val tabTextColor = getColor(R.color.o)

                // The selected tab text and the indicator are both white here.
                tabLayout.setTabTextColors(tabTextColor, tabIndicatorColor)
                tabLayout.setSelectedTabIndicatorColor(tabIndicatorColor)
            }

        } catch (_: Exception) {
        }
    }

    /**
     * Must run after setContentView. Every view bound here is lateinit and is read later by
     * setupUI and onResume.
     */
    private fun initViews() {
        backButton = findViewById(R.id.o)
        searchInput = findViewById(R.id.Q7)
        searchButton = findViewById(R.id.M7)
        resultCountText = findViewById(R.id.T6)
        tabLayout = findViewById(R.id.R7)
        viewPager = findViewById(R.id.Wc)
    }

    private fun setupUI() {
        // 设置搜索框内容
        searchInput.setText(currentQuery)

        // 返回按钮
        backButton.setOnClickListener {
            finish()
        }

        // 搜索按钮
        searchButton.setOnClickListener {
            // The input is trimmed first. A blank entry is ignored: it is neither saved to history
            // nor searched.
            val query = searchInput.text.toString().trim()
            if (query.isNotEmpty()) {
                // 保存搜索记录
                searchHistoryManager.addHistory(query)
                performSearch(query)
            }
        }

        // 搜索输入框回车
        searchInput.setOnEditorActionListener { _, _, _ ->
            val query = searchInput.text.toString().trim()
            // The action id is not checked, so any IME action triggers the search.
            if (query.isNotEmpty()) {
                // 保存搜索记录
                searchHistoryManager.addHistory(query)
                performSearch(query)
            }
            // Returns true even for a blank query, so the editor action is always consumed.
            true
        }

        // 设置Tab和ViewPager2
        setupTabs()

    }

    /**
     * Titles come from PlayerSettings.getRecentList, and the first entry is overwritten with 全部
     * rather than added in front. For example, a list [A, B, C] gives the tabs 全部, B, C. A null or
     * empty list gives the single tab 全部.
     */
    private fun setupTabs() {
        // An exception anywhere in here is swallowed. If it happens before the adapter is set,
        // searchResultPagerAdapter stays null and forEachTabFragment returns at once from then on.
        try {
            // 从设置中获取分类列表
            val recentList = PlayerSettings.getRecentList(this)
            searchTabs.clear()
            if (recentList != null && recentList.isNotEmpty()) {
                searchTabs.addAll(recentList)
                // 将第一个设置为"全部"
                if (searchTabs.isNotEmpty()) {
                    searchTabs[0] = "全部"
                }
            } else {
                // 如果设置中没有分类，默认添加"全部"
                searchTabs.add("全部")
            }

            // 初始化 ViewPager2 和适配器
            searchResultPagerAdapter = SearchResultPagerAdapter(this, searchTabs)
            viewPager.adapter = searchResultPagerAdapter
            viewPager.isUserInputEnabled = true
            // Only fragments that currently exist can be found by tag, so only those receive
            // pushed updates; pages created later have to obtain their data by other means.
            viewPager.offscreenPageLimit = 1

            // 将 TabLayout 与 ViewPager2 关联
            TabLayoutMediator(tabLayout, viewPager) { tab, position ->
                tab.text = searchTabs[position]
            }.attach()

            // 监听 TabLayout 的选择事件来更新 selectedTabIndex
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Records the index of the tab the user has selected.
                    selectedTabIndex = tab.position
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                    // 重复选择当前Tab时，滚动到顶部
                    val fragment =
                        supportFragmentManager.findFragmentByTag("f${tab.position}") as? SearchResultTabFragment
                    // Finds the fragment by the f<position> tag and scrolls its list back to the
                    // first item; nothing happens if the fragment or its view is absent.
                    fragment?.view?.findViewById<RecyclerView>(R.id.O8)?.scrollToPosition(0)
                }
            })
        } catch (e: Exception) {
        }
    }

    private fun performSearch(query: String) {
        // The interstitial shows with a search, no sooner than its configured interval.
        showInterstitialAd()
        // 重置所有状态
        allSearchResults.clear()
        // Moves back to the first tab, which is always 全部, so a new query opens on the unfiltered
        // list.
        selectedTabIndex = 0
        // The guard keeps getTabAt from being called when setupTabs produced no tabs.
        if (tabLayout.tabCount > 0) {
            tabLayout.getTabAt(0)?.select()
        }

        // 显示所有 Fragment 的加载状态
        forEachTabFragment { it.showLoadingState() }

        // 执行搜索
        loadSearchResults(query, 1)
    }

    private fun loadSearchResults(query: String, page: Int) {
        // While a request is in flight, a further page waits; a new first-page search replaces the
        // request in flight, so an old query's results never arrive under the new one.
        if (isLoading && page != 1) return
        // Drops a superseded first-page request. For a later page the guard above has already
        // ensured that no load is in flight, so this cancel does nothing.
        searchJob?.cancel()
        isLoading = true

        // A first page resets the paging state. A later page instead shows the loading footer, and
        // only on the tab currently shown.
        if (page == 1) {
            currentQuery = query
            currentPage = 1
            hasMoreData = true
        } else {
            getCurrentTabFragment()?.showLoadingFooter()
        }

        searchJob = lifecycleScope.launch {
            try {
                // URLEncoder form-encodes the query. For example, "a b" on page 2 becomes
                // "<textUrl>/vc/api/search/a+b/2.json".
                val encodedQuery = URLEncoder.encode(query, "UTF-8")
                val textUrl = PlayerSettings.getTextUrl(this@SearchResultActivity)
                val url = "$textUrl/vc/api/search/$encodedQuery/$page.json"

                // 使用协程进行网络请求
                val results = withContext(Dispatchers.IO) {
                    // The blocking request runs on the IO dispatcher, and parsing happens there
                    // too.
                    fetchSearchResults(url)
                }

                // 应用隐藏影视过滤
                var finalResults = results
                val prefs = getSharedPreferences("app_prefs", MODE_PRIVATE)
                val deadline = prefs.getLong("yincangvid_deadline_ts", 0L)
                val now = System.currentTimeMillis()
                // The hidden-id filter applies only while the stored deadline is positive and
                // still in the future. A missing key reads as 0 and turns the filter off.
                val active = deadline > 0 && now < deadline
                if (active) {
                    val raw = prefs.getString("yincangvidlist", "") ?: ""
                    // For example, " 12, x,7" yields {12, 7}: entries that are not integers are
                    // dropped. An empty string yields an empty set, so nothing is filtered. The
                    // ids are matched against each result's manhuaid.
                    val blocked = raw.split(",").mapNotNull { it.trim().toIntOrNull() }.toSet()
                    if (blocked.isNotEmpty()) {
                        finalResults = finalResults.filter { !blocked.contains(it.manhuaid) }
                    }
                }

                // The state changes and fragment calls below all run on the main thread.
                withContext(Dispatchers.Main) {
                    isLoading = false

                    // An empty first page, whether empty from the server or emptied by the filter,
                    // clears the cache so that hasSearchResults returns false, and shows the "not
                    // found" message.
                    if (page == 1) {
                        if (finalResults.isNotEmpty()) {
                            allSearchResults.clear()
                            allSearchResults.addAll(finalResults)
                            handleSearchSuccess(finalResults)
                        } else {
                            allSearchResults.clear()
                            handleSearchError("未找到相关视频")
                        }
                    } else {
                        // 加载更多
                        val targetFragment = getCurrentTabFragment()
                        targetFragment?.hideLoadingFooter()
                        // An empty later page ends paging for this query. This includes a page
                        // emptied by the hidden-id filter and a non-success HTTP response, since
                        // fetchSearchResults returns an empty list in both cases.
                        if (finalResults.isEmpty()) {
                            hasMoreData = false
                        } else {
                            allSearchResults.addAll(finalResults)
                            // 更新所有 Fragment 的数据
                            forEachTabFragment { fragment ->
                                val category = fragment.category
                                val filteredAll = applyTabFilterForCategory(allSearchResults, category)
                                // The visible tab gets only the new page, filtered and appended;
                                // every other created tab gets its whole filtered list replaced.
                                // For example, if page 2 brings 10 items and 3 match the visible
                                // tab's category, appendResults receives those 3.
                                if (fragment == getCurrentTabFragment()) {
                                    // 当前 Fragment 使用增量更新
                                    val filteredNew = applyTabFilterForCategory(finalResults, category)
                                    fragment.appendResults(filteredNew)
                                } else {
                                    // 其他 Fragment 使用全量更新
                                    fragment.updateResults(filteredAll)
                                }
                            }
                            // The page number advances only once a page has actually added items.
                            currentPage = page
                        }
                    }
                }
            } catch (e: Exception) {
                // A failed first page shows a network error on every created tab. A failed later
                // page only hides the footer and keeps hasMoreData true, so a further load-more
                // retries the same page.
                withContext(Dispatchers.Main) {
                    isLoading = false
                    if (page == 1) {
                        handleSearchError("网络异常，请检查网络连接")
                    } else {
                        getCurrentTabFragment()?.hideLoadingFooter()
                    }
                }
            }
        }
    }

    private suspend fun fetchSearchResults(url: String): List<SearchResult> {
        // A bad status, a missing body or non-array JSON returns an empty list. A failed connection
        // or a parse error throws to the caller, which reports it as a network error.
        val response = NetworkUtils.request(url)
        // A code of -1 is rethrown as an IOException carrying the response message, so the caller
        // reports it as a network error rather than as an empty result.
        if (response.code == -1) throw java.io.IOException(response.message)
        if (!response.isSuccess || !response.hasBody()) {
            return emptyList()
        }

        val body = response.body
        // Malformed JSON throws here and reaches the caller's catch.
        val gson = JsonParser.parseString(body)
        if (!gson.isJsonArray) {
            return emptyList()
        }

        val searchResultsArray = gson.asJsonArray
        val results = mutableListOf<SearchResult>()

        for (element in searchResultsArray) {
            // A non-object element throws, and the whole page then fails, not just that
            // element.
            val jsonObject = element.asJsonObject

            // Elements without a non-null videoId are skipped. A videoId that is not numeric
            // throws, and that fails the whole page.
            val videoId = jsonObject.get("videoId")?.takeIf { !it.isJsonNull }?.asInt
            if (videoId != null) {
                val videoName =
                    jsonObject.get("videoName")?.takeIf { !it.isJsonNull }?.asString ?: ""
                val blurb = jsonObject.get("blurb")?.takeIf { !it.isJsonNull }?.asString ?: ""
                jsonObject.get("bieming")?.takeIf { !it.isJsonNull }?.asString
                // The raw score is turned into display text. Missing, blank, "0" or anything
                // starting with "0." after trimming becomes "8.5分"; otherwise the value is trimmed
                // and gets 分 appended. For example, " 7.2 " gives "7.2分" and "0.0" gives "8.5分".
                val score = jsonObject.get("score")?.takeIf { !it.isJsonNull }?.asString
                val className =
                    jsonObject.get("class")?.takeIf { !it.isJsonNull }?.asString ?: ""
                // A missing region or year becomes the literal 暂无, while the other text fields
                // fall back to an empty string.
                val region = jsonObject.get("region")?.takeIf { !it.isJsonNull }?.asString ?: "暂无"
                val year = jsonObject.get("year")?.takeIf { !it.isJsonNull }?.asString ?: "暂无"
                val typeName =
                    jsonObject.get("typeName")?.takeIf { !it.isJsonNull }?.asString ?: ""
                val fengmiantu =
                    jsonObject.get("fengmiantu")?.takeIf { !it.isJsonNull }?.asString ?: ""
                val serialDesc =
                    jsonObject.get("serialDesc")?.takeIf { !it.isJsonNull }?.asString ?: ""

                // 处理评分显示逻辑
                val finalScore = if (score.isNullOrBlank() || score.trim() == "0" || score.trim()
                        .startsWith("0.")
                ) {
                    "8.5分"
                } else {
                    "${score.trim()}分"
                }

                // Defaults to 0. The value is carried through convertToMangaItem into the detail
                // screen's start call.
                val orientation =
                    jsonObject.get("orientation")?.takeIf { !it.isJsonNull }?.asInt ?: 0

                // The arguments are positional, and serialDesc fills two slots; changing the order
                // of parameters in the constructor would shift values between fields of the same
                // type without any compile error.
                results.add(
                    SearchResult(
                        0,
                        finalScore,
                        className,
                        region,
                        year,
                        "",
                        blurb,
                        fengmiantu,
                        typeName,
                        emptyList(),
                        videoId,
                        videoName,
                        "",
                        serialDesc,
                        "",
                        serialDesc,
                        jsonObject.get("yanyuan")?.takeIf { !it.isJsonNull }?.asString ?: "",
                        0,
                        orientation
                    )
                )
            }
        }
        return results
    }

    /**
     * The count text uses the size of the list passed in. It is set only on a first-page success
     * and does not change when later pages are appended.
     */
    private fun showSearchResults(results: List<SearchResult>) {
        // 显示 TabLayout
        tabLayout.visibility = View.VISIBLE
        resultCountText.text = "找到 ${results.size} 个结果"

        // 更新所有 Tab 的数据
        forEachTabFragment { fragment ->
            val category = fragment.category
            fragment.updateResults(applyTabFilterForCategory(allSearchResults, category))
        }
    }

    /**
     * Chooses between the empty view and the result view by the size of the list passed in.
     */
    private fun handleSearchSuccess(results: List<SearchResult>) {
        if (results.isEmpty()) {
            showEmptyResult()
        } else {
            showSearchResults(results)
        }
    }

    /**
     * The message goes both to the count text and to every created tab fragment.
     */
    private fun handleSearchError(message: String) {
        resultCountText.text = message
        forEachTabFragment { it.showEmpty(message) }
    }

    private fun showEmptyResult() {
        resultCountText.text = "未找到相关视频"
        forEachTabFragment { it.showEmpty("未找到相关视频") }
    }

    /**
     * Returns early when canShowInterstitial is false. After a successful show the timer restarts
     * and another ad is preloaded; after a failed show only the preload runs, and the timer is
     * left as it was.
     */
    private fun showInterstitialAd() {
        val adManager = AdManager.getInstance()
        if (!adManager.canShowInterstitial(this)) {
            return
        }
        
        if (adManager.showInterstitial(this)) {
            adManager.resetInterstitialTimer()
            adManager.loadInterstitial(this)
        } else {
            adManager.loadInterstitial(this)
        }
    }

    /**
     * Called by the tab fragments. It asks for currentPage + 1 of currentQuery, so after page 1 it
     * requests page 2. It does nothing while a load is running or after an empty page has ended
     * paging.
     */
    fun onTabLoadMore() {
        if (!isLoading && hasMoreData) {
            loadSearchResults(currentQuery, currentPage + 1)
        }
    }

    /**
     * Opens the detail screen with the source label "search" and the orientation parsed from the
     * JSON.
     */
    fun onSearchResultClick(result: SearchResult) {
        val mangaItem = convertToMangaItem(result)
        VideoPlayerDetailActivity.startWithSource(this, mangaItem, "search", mangaItem.orientation)
    }

    /**
     * year is filled from createdtime, and the remaining fields are copied one to one from the
     * SearchResult.
     */
    private fun convertToMangaItem(result: SearchResult): MangaItem {
        // The tag field is always empty here.
        return MangaItem(
            manhuaid = result.manhuaid,
            manhuaming = result.manhuaming,
            zuozhe = result.zuozhe,
            classz = "",
            fengmiantu = result.fengmiantu,
            updatedtime = result.updatedtime,
            zhuangtai = result.zhuangtai,
            description = result.description,
            newchapter = result.newchapter,
            fenlei = result.fenlei,
            year = result.createdtime,
            isend = result.isend,
            orientation = result.orientation
        )
    }

    /**
     * Whether searching is in progress and no results are cached yet.
     */
    fun isSearchLoading(): Boolean = isLoading && allSearchResults.isEmpty()

    /**
     * Whether there are cached search results.
     */
    fun hasSearchResults(): Boolean = allSearchResults.isNotEmpty()

    /**
     * For 全部 the list passed in is returned itself, not a copy, so a caller passing
     * allSearchResults holds the live cache. Any other category keeps the items whose fenlei
     * passes matchesCategory.
     */
    private fun applyTabFilterForCategory(results: List<SearchResult>, category: String): List<SearchResult> {
        if (category == "全部") {
            return results
        }
        return results.filter { item ->
            val typeName = item.fenlei
            // Whether we should keep this item for the given category
            matchesCategory(typeName, category)
        }
    }

    /**
     * Cached results filtered for the given category.
     */
    fun getFilteredResultsForCategory(category: String): List<SearchResult> {
        // Lets a tab fragment fetch its category's view of the cache; for 全部 this is the live list
        // itself.
        return applyTabFilterForCategory(allSearchResults, category)
    }

    /**
     * A blank fenlei never matches. Otherwise the test is a case-insensitive substring match,
     * except that the two series labels 剧集 and 电视剧 count as equal: category 剧集 matches typeName
     * 电视剧 even though neither string contains the other.
     */
    private fun matchesCategory(typeName: String, category: String): Boolean {
        if (typeName.isBlank()) return false
        val tvSeriesTypes = setOf("剧集", "电视剧")
        return if (category in tvSeriesTypes) {
            typeName in tvSeriesTypes || typeName.contains(category, ignoreCase = true)
        } else {
            typeName.contains(category, ignoreCase = true)
        }
    }

    /**
     * 遍历搜索结果分类标签页中已创建的 Fragment，对每一个执行操作。
     */
    private fun forEachTabFragment(action: (SearchResultTabFragment) -> Unit) {
        // Returns at once until setupTabs has set the adapter.
        val adapter = searchResultPagerAdapter ?: return
        // Looks up each position by the f<position> tag. Positions whose fragment has not been
        // created are skipped and get no update.
        for (i in 0 until adapter.itemCount) {
            val fragment = supportFragmentManager
                .findFragmentByTag("f$i") as? SearchResultTabFragment
            if (fragment != null) {
                action(fragment)
            }
        }
    }

    /** 通过当前选中的 ViewPager2 position 获取对应的 Fragment */
    private fun getCurrentTabFragment(): SearchResultTabFragment? {
        // Uses the pager's current item, so the result is null while the fragment for that page
        // has not been created.
        val position = viewPager.currentItem
        return supportFragmentManager
            .findFragmentByTag("f$position") as? SearchResultTabFragment
    }
}

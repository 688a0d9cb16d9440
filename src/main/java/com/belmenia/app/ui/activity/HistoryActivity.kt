/*
 * Hosts a tabbed reading-history screen in which each ViewPager2 page is a HistoryTabFragment that
 * the activity reaches through the fragment manager by its "f" + position tag. onCreate builds the
 * views, managers and tabs in that order, then asks every attached tab to reload. onResume
 * re-themes the header, tabs and system bars for day or night mode. A shared edit mode is switched
 * on across all tabs by the manage label or a long press, and lets the user select items in the
 * current tab. Confirmed deletions are sent to a remote endpoint on an IO coroutine, and at the
 * same time they are removed locally from every tab and from HistoryManager.
 */
package com.belmenia.app.ui.activity

import app.detail.GsonHolder
import app.detail.JsonApi
import app.network.PlayerSettings
import app.store.ChapterCache
import app.store.ConfigRepository
import app.store.DeviceIdCache
import app.ui.adapter.HistoryTabsAdapter
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.belmenia.app.R
import com.belmenia.app.VideoPlayerDetailActivity
import com.belmenia.app.data.manager.HistoryManager
import com.belmenia.app.data.model.ReadingHistory
import com.belmenia.app.ui.fragment.HistoryTabFragment
import com.belmenia.app.utils.ThemeManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class HistoryActivity : AppCompatActivity() {

    companion object


    /**
     * HistoryManager is the local store that confirmed deletions are removed from, one manga id at
     * a time.
     */
    private lateinit var historyManager: HistoryManager
    private lateinit var apiClient: GsonHolder
    private lateinit var deviceHelper: ChapterCache
    private lateinit var configManager: ConfigRepository


    private lateinit var btnBack: ImageView
    private lateinit var btnRefresh: ImageView
    private lateinit var syncLoadingProgress: android.widget.ProgressBar
    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager2
    private lateinit var historyPagerAdapter: HistoryTabsAdapter
    /**
     * These titles are the ones the pager adapter receives; bindTabTitle indexes them for every
     * tab after the first.
     */
    private var tabTitles: List<String> = emptyList()
    private var selectedTabIndex = 0


    /**
     * Set only by enterEditMode and exitEditMode. The back button, the manage label and a long
     * press all branch on it, so it has to stay in step with the bottom bar's visibility and with
     * each fragment's own edit flag.
     */
    private var isEditMode = false
    private lateinit var editBottomBar: LinearLayout
    private lateinit var selectAllCheckbox: CheckBox
    private lateinit var cancelHistoryAction: TextView
    private lateinit var editDoneAction: TextView
    private lateinit var manageToggleText: TextView

    private var isFirstResume = true
    /**
     * initViews must run before setupTabs, which uses tabLayout and viewPager, and initManagers
     * must run before it too, because setupTabs reads titles from configManager. setupTabs in turn
     * creates historyPagerAdapter, which forEachTabFragment needs, so refreshAllTabs has to come
     * last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.j)

        // This shared fragment state is reset before any tab fragment is created for this screen.
        HistoryTabFragment.resetGlobalMerged()

        initViews()
        initManagers()
        setupTabs()

        bindClickListeners()

        // Only tab fragments the fragment manager already holds under an "f" + index tag are
        // reloaded; any page not yet created is skipped.
        refreshAllTabs()
    }

    override fun onResume() {
        super.onResume()


        // This flag is written here but never read anywhere in the class.
        isFirstResume = false

        // The whole theming pass sits inside one try block. If Color.parseColor rejects a colour
        // string returned by PlayerSettings, the remaining steps are skipped and the screen keeps
        // whatever colours it already had.
        try {
            val tm = ThemeManager.getInstance(this)
            val isDayMode = tm.isDayMode()

            val headerBar = findViewById<LinearLayout>(R.id.a7)
            val titleBar1 = findViewById<LinearLayout>(R.id.V8)
            val titlebar = findViewById<TextView>(R.id.X8)

            val clear = findViewById<TextView>(R.id.f5)

            // This id is the same one initViews binds to editBottomBar, so both branches recolour
            // the edit bar. In day mode it takes the module background, and in night mode it is
            // white.
            val bottom = findViewById<LinearLayout>(R.id.w2)

            // When isDayMode is true this branch applies the PlayerSettings palette with dark
            // system-bar icons (light-bar appearance). The else branch uses the fixed #121212
            // palette with light icons, so a change to one branch has to be mirrored against the
            // other.
            if (isDayMode) {
                val bgColor = PlayerSettings.getModuleBgColor(this)
                headerBar?.setBackgroundColor(bgColor)
                titleBar1?.setBackgroundColor(bgColor)
                bottom?.setBackgroundColor(bgColor)

                window.setStatusBarColor(bgColor)
                window.setNavigationBarColor(bgColor)
                // From API 30, setSystemBarsAppearance takes the flags to set and then a mask.
                // Passing both light flags in both arguments turns dark icons on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val controller = window.insetsController
                    controller?.setSystemBarsAppearance(
                        android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or
                                android.view.WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                        android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or
                                android.view.WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
                    )
                } else {
                    @Suppress("DEPRECATION")
                    var flags = window.decorView.systemUiVisibility
                    // Below API 30, the light-bar flags are OR-ed into the existing visibility
                    // bits so that any other flags already set are kept.
                    flags =
                        flags or android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or android.view.View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                    @Suppress("DEPRECATION") window.decorView.systemUiVisibility = flags
                }

                val iconColor = Color.parseColor(PlayerSettings.getTintBlack(this))
                btnBack.setImageTintList(android.content.res.ColorStateList.valueOf(iconColor))

                val iconColor1 = Color.parseColor(PlayerSettings.getTextBlack(this))

                titlebar?.setTextColor(iconColor1)

                clear?.setTextColor(iconColor1)

                val moduleBg = PlayerSettings.getModuleBgValueColor(this)
                tabLayout.setBackgroundColor(moduleBg)
                tabLayout.setTabRippleColor(
                    android.content.res.ColorStateList.valueOf(moduleBg)
                )
                var tabIndicatorColor = Color.parseColor(PlayerSettings.getTextBlack(this))
                val c1 = Color.parseColor(PlayerSettings.getTextGray(this))
                // Unselected tabs use the gray text colour and the selected tab uses the same
                // black value as the indicator.
                tabLayout.setTabTextColors(
                    c1,
                    tabIndicatorColor
                )
                tabLayout.setSelectedTabIndicatorColor(tabIndicatorColor)
            } else {
                headerBar?.setBackgroundColor(Color.parseColor("#121212"))
                titleBar1?.setBackgroundColor(Color.parseColor("#121212"))

                window.setStatusBarColor(Color.parseColor("#121212"))
                window.setNavigationBarColor(Color.parseColor("#121212"))
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val controller = window.insetsController
                    // An appearance of 0 with both light flags in the mask clears them, which
                    // gives light icons on the dark bars.
                    controller?.setSystemBarsAppearance(
                        0,
                        android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or
                                android.view.WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
                    )
                } else {
                    @Suppress("DEPRECATION")
                    var flags = window.decorView.systemUiVisibility
                    // AND-ing with the inverse removes only the two light-bar bits and leaves
                    // every other flag untouched.
                    flags =
                        flags and (android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or android.view.View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR).inv()
                    @Suppress("DEPRECATION") window.decorView.systemUiVisibility = flags
                }

                btnBack.setImageTintList(
                    android.content.res.ColorStateList.valueOf(
                        Color.parseColor(
                            "#d9d9d9"
                        )
                    )
                )

                titlebar?.setTextColor(Color.parseColor("#d9d9d9"))

                clear?.setTextColor(Color.parseColor("#d9d9d9"))

                bottom?.setBackgroundColor(Color.parseColor("#ffffff"))

                tabLayout.setBackgroundColor(Color.parseColor("#000000"))
                tabLayout.setTabRippleColor(
                    android.content.res.ColorStateList.valueOf(
                        Color.parseColor(
                            "#ff121212"
                        )
                    )
                )
                tabLayout.setTabTextColors(
                    ContextCompat.getColor(this, R.color.o),
                    Color.parseColor("#ffffff")
                )
                tabLayout.setSelectedTabIndicatorColor(
                    Color.parseColor(
                        "#ffffff"
                    )
                )
            }
        } catch (_: Exception) {
        }
    }

    private fun initViews() {
        // R.id.f5 is bound here as manageToggleText, and onResume colours the same view under the
        // local name clear.
        btnBack = findViewById(R.id.Y)
        btnRefresh = findViewById(R.id.u0)
        syncLoadingProgress = findViewById(R.id.G8)
        tabLayout = findViewById(R.id.H8)
        viewPager = findViewById(R.id.Wc)
        editBottomBar = findViewById(R.id.w2)
        selectAllCheckbox = findViewById(R.id.V7)
        cancelHistoryAction = findViewById(R.id.M0)
        editDoneAction = findViewById(R.id.x2)
        manageToggleText = findViewById(R.id.f5)
    }

    private fun initManagers() {
        historyManager = HistoryManager.getInstance(this)
        apiClient = GsonHolder()
        deviceHelper = ChapterCache.obtain(this)
        configManager = ConfigRepository.getInstance(this)
    }

    private fun bindClickListeners() {
        // While edit mode is on, back leaves edit mode instead of closing the screen.
        btnBack.setOnClickListener {
            if (isEditMode) {
                exitEditMode()
            } else {
                finish()
            }
        }

        btnRefresh.setOnClickListener {
            refreshAllTabs()
        }

        bindEditBarListeners()
        manageToggleText.setOnClickListener {
            if (isEditMode) {
                exitEditMode()
            } else {
                // A null id enters edit mode without preselecting anything.
                enterEditMode(null)
            }
        }
    }

    private fun bindEditBarListeners() {
        // Select-all only affects the tab that is showing. exitEditMode unchecks this box, which
        // fires the listener again with false.
        selectAllCheckbox.setOnCheckedChangeListener { _, checked ->
            getCurrentTabFragment()?.setSelectAll(checked)
        }
        cancelHistoryAction.setOnClickListener {
            // Despite its name, this action opens the delete confirmation for the current tab's
            // selection.
            confirmDeleteSelected()
        }
        editDoneAction.setOnClickListener {
            exitEditMode()
        }
    }

    private fun setupTabs() {
        tabTitles = configManager.getHistoryTabTitles()
        // A single fallback title gives the pager one tab when configuration returns none.
        if (tabTitles.isEmpty()) tabTitles = listOf("全部")

        // Any existing tabs are cleared before the mediator attaches, so the TabLayout is filled
        // only from the adapter.
        tabLayout.removeAllTabs()

        historyPagerAdapter = HistoryTabsAdapter(this, tabTitles)
        viewPager.adapter = historyPagerAdapter
        viewPager.isUserInputEnabled = true
        // With a limit of 1, the pages next to the current one are kept alive, so
        // forEachTabFragment can reach them as well as the visible page.
        viewPager.offscreenPageLimit = 1

        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            bindTabTitle(tab, position)
        }.attach()

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                selectedTabIndex = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            // Tapping the current tab again scrolls its list back to the top
            override fun onTabReselected(tab: TabLayout.Tab) {
                val position = tab.position
                val fragmentTag = "f$position"
                val fragment =
                    supportFragmentManager.findFragmentByTag(fragmentTag) as? HistoryTabFragment
                fragment?.view?.findViewById<RecyclerView>(R.id.O8)?.scrollToPosition(0)

            }
        })
        selectedTabIndex = 0
    }

    private fun bindTabTitle(tab: TabLayout.Tab, position: Int) {
        // The first tab is always labelled "全部", whatever the configuration's first title is.
        // Other positions read tabTitles directly, so a position at or past its size would throw.
        val title = if (position == 0) {
            "全部"
        } else {
            tabTitles[position]
        }
        tab.text = title
    }

    /**
     * These are public, so code outside the activity can show or hide the sync progress bar.
     */
    fun showSyncLoading() {
        syncLoadingProgress.visibility = View.VISIBLE
    }

    fun hideSyncLoading() {
        syncLoadingProgress.visibility = View.GONE
    }

    private fun refreshAllTabs() {
        forEachTabFragment { it.refreshHistories() }
    }

    // ViewPager2 tags its fragments as "f" + position
    private fun forEachTabFragment(action: (HistoryTabFragment) -> Unit) {
        val itemCount = historyPagerAdapter.getItemCount()
        for (i in 0 until itemCount) {
            val fragmentTag = "f$i"
            val tag = supportFragmentManager.findFragmentByTag(fragmentTag)
            val fragment = tag as? HistoryTabFragment
            if (fragment != null) {
                action(fragment)
            }
        }
    }

    fun openHistory(history: ReadingHistory) {
        try {
            // Any exception from the conversion or from starting the player is caught by the outer
            // block and shows a failure toast.
            val item = history.toMangaItem()
            val currentChapterIndex = history.currentChapterIndex
            var positionMs = 0L
            try {
                val chapterTitle = history.currentChapterTitle ?: ""
                // The resume position is the text after the first "--" in the chapter title. For
                // "Ep 3--12:30", "12:30" gives 750000 ms. A title without "--" yields an empty
                // string, which gives 0.
                positionMs = parseDurationMillis(chapterTitle.substringAfter("--", ""))
            } catch (_: Exception) {
            }
            VideoPlayerDetailActivity.start(
                this,
                item,
                currentChapterIndex,
                false,
                positionMs,
                item.orientation
            )
        } catch (_: Exception) {
            Toast.makeText(this, "跳转失败", Toast.LENGTH_SHORT).show()
        }
    }

    fun onHistoryLongClick(history: ReadingHistory) {
        // This goes through enterEditMode, so a long press while already editing just toggles that
        // item's selection.
        enterEditMode(history.manhuaid)
    }

    private fun enterEditMode(mangaId: Int?) {
        if (isEditMode) {
            // Already editing: only the current tab's selection changes, and the other tabs are
            // left alone.
            mangaId?.let { getCurrentTabFragment()?.toggleSelection(it) }
            return
        }
        isEditMode = true
        editBottomBar.visibility = View.VISIBLE
        // Every attached tab enters edit mode, but the optional first selection is applied only to
        // the visible tab.
        forEachTabFragment { it.setEditMode(true) }
        mangaId?.let { getCurrentTabFragment()?.toggleSelection(it) }
        manageToggleText.text = "退出"
    }

    private fun exitEditMode() {
        isEditMode = false
        editBottomBar.visibility = View.GONE
        // Unchecking here triggers the select-all listener, which clears the current tab's
        // selection before all tabs leave edit mode.
        selectAllCheckbox.isChecked = false
        forEachTabFragment { it.setEditMode(false) }
        manageToggleText.text = "管理"
    }

    private fun getCurrentTabFragment(): HistoryTabFragment? {
        val fragment = supportFragmentManager.findFragmentByTag("f${viewPager.currentItem}")
        return fragment as? HistoryTabFragment
    }

    private fun confirmDeleteSelected() {
        val fragment = getCurrentTabFragment()
        // The ids are captured before the dialog opens, and the dialog's confirm handler uses this
        // snapshot.
        val selectedIds = fragment?.getSelectedIds().orEmpty()
        if (selectedIds.isEmpty()) {
            Toast.makeText(this, "请先选择要删除的历史记录", Toast.LENGTH_SHORT).show()
            return
        }
        AlertDialog.Builder(this).setTitle("删除历史").setMessage("确定删除选中的${selectedIds.size}条历史记录吗？")
            .setPositiveButton("确定") { _, _ ->
                deleteHistoriesOnServer(selectedIds.toList())
                lifecycleScope.launch {
                    // Each id is removed from every tab, since one manga can be listed in several
                    // tabs. Each step has its own try, so one failure does not stop the remaining
                    // ids.
                    selectedIds.forEach { mangaId ->
                        try {
                            forEachTabFragment { it.removeByMangaId(mangaId) }
                        } catch (_: Exception) {
                        }

                        try {
                            historyManager.deleteHistory(mangaId)
                        } catch (_: Exception) {
                        }
                    }
                    // Only the tab that was current when the dialog opened is checked. When it is
                    // empty, its list R.id.O8 is hidden and the view R.id.J8 is shown.
                    if (fragment != null && fragment.getHistoryCount() == 0) {
                        fragment.view?.findViewById<RecyclerView>(R.id.O8)?.visibility = View.GONE
                        fragment.view?.findViewById<View>(R.id.J8)?.visibility = View.VISIBLE
                    }
                    exitEditMode()
                    Toast.makeText(this@HistoryActivity, "已删除历史", Toast.LENGTH_SHORT).show()
                }
            }.setNegativeButton("取消", null).show()
    }

    private fun deleteHistoriesOnServer(videoIds: List<Int>) {
        if (videoIds.isEmpty()) return
        // The request runs on the IO dispatcher inside lifecycleScope, so it is cancelled if the
        // activity is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val otherLink = PlayerSettings.getOtherLink(this@HistoryActivity)
                if (otherLink.isNullOrEmpty()) return@launch
                
                // The base link gets a trailing slash only when it lacks one. For example,
                // "host/api" becomes "host/api/", and the request goes to
                // "host/api/vc/api/history/delete".
                val baseUrl = if (otherLink.endsWith("/")) {
                    otherLink
                } else {
                    "$otherLink/"
                }

                val url = baseUrl + "vc/api/history/delete"
                val headers = mapOf(
                    "Content-Type" to "application/json"
                )
                val deviceCode = DeviceIdCache.getInstance().getDeviceCode(applicationContext)
                // A missing or non-numeric user id is sent as 0.
                val userId = ThemeManager.getInstance(this@HistoryActivity).getUserId()?.toIntOrNull() ?: 0
                
                val videoIdsJsonArray = JSONArray()
                for (id in videoIds) {
                    videoIdsJsonArray.put(id)
                }
                
                // The body has the form {"deviceCode":…, "userId":…, "videoIds":[…]}, with the ids
                // in the order they were selected.
                val requestBodyJson = JSONObject().apply {
                    put("deviceCode", deviceCode)
                    put("userId", userId)
                    put("videoIds", videoIdsJsonArray)
                }.toString()

                val response = JsonApi.requestRaw(url, requestBodyJson, headers)
                // Both branches only evaluate response fields, so neither success nor failure
                // changes any state or reaches the UI.
                if (response.isSuccess) {
                    response.body
                } else {
                    response.code
                    response.message
                }
            } catch (e: Throwable) {
                null
            }
        }
    }

    // Parses "mm:ss" or "hh:mm:ss" into milliseconds, 0 when it cannot be read
    private fun parseDurationMillis(text: String?): Long {
        if (text.isNullOrBlank()) return 0L
        // Surrounding whitespace is trimmed before splitting, so " 5:07 " still gives two parts.
        val parts = text.trim().split(":")
        return try {
            val hours: Int
            var minutes: Int
            val seconds: Int
            when (parts.size) {
                3 -> {
                    hours = parts[0].toInt()
                    minutes = parts[1].toInt()
                    seconds = parts[2].toInt()
                    (hours * 3600L + minutes * 60L + seconds) * 1000L
                }
                2 -> {
                    hours = 0
                    minutes = parts[0].toInt()
                    seconds = parts[1].toInt()
                    (hours * 3600L + minutes * 60L + seconds) * 1000L
                }
                else -> 0L
            }
        } catch (_: Exception) {
            // A non-numeric part makes toInt throw NumberFormatException, which lands here and
            // also gives 0.
            0L
        }
    }
}

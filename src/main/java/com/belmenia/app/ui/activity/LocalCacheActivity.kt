/*
 * Lists the episode folders cached under one show directory, lets the user play one offline or
 * delete a selection, and themes the screen from saved settings. onCreate sets up window insets
 * and colors, reads the show directory from the launching intent and calls loadEpisodes.
 * loadEpisodes scans subfolders off the main thread, sorts them by episode number, then fills in
 * folder sizes one at a time. Tapping an item reads the show's and the episode's video.json to
 * build the player intent, with a resume position from the local_episode_progress preferences.
 * Deleting removes the selected folders and their progress entries, reloads the list and leaves
 * edit mode.
 */
package com.belmenia.app.ui.activity

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsetsController
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belmenia.app.R
import com.belmenia.app.VideoPlayerDetailActivity
import com.belmenia.app.data.MangaItem
import com.belmenia.app.utils.ThemeManager
import app.downloads.EpisodeAdapter
import unlock.UnlockChecker
import app.downloads.LocalEpisodeItem
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.network.PlayerSettings
import org.json.JSONObject

class LocalCacheActivity : AppCompatActivity() {

    /**
     * Views are looked up lazily on first use, so they are only valid after setContentView in
     * onCreate.
     */
    private val titleView by lazy { findViewById<TextView>(R.id.T8) }
    private val editView by lazy { findViewById<TextView>(R.id.k0) }
    private val recycler by lazy { findViewById<RecyclerView>(R.id.H6) }
    private val bottomBar by lazy { findViewById<View>(R.id.v) }
    private val btnSelectAll by lazy { findViewById<TextView>(R.id.A0) }
    private val btnDelete by lazy { findViewById<TextView>(R.id.g0) }
    /**
     * Mirrors the adapter's selection mode; onEditClick flips it and onDeleteClick resets it to
     * false.
     */
    private var editing = false
    /**
     * Set in onCreate from the intent before loadEpisodes runs; loadEpisodes and onDeleteClick
     * both read it, so neither may run earlier.
     */
    private lateinit var dir: File
    /**
     * Holds only the size-calculation pass of loadEpisodes, so a reload can stop stale size
     * updates.
     */
    private var loadJob: Job? = null

    /**
     * Click handler for one episode. The parent folder's video.json supplies the show metadata for
     * MangaItem and the videoId. The episode folder's video.json, or failing that its label,
     * supplies the zero-based index used for both the player and the progress key.
     */
    private val adapter = EpisodeAdapter { item ->
        val root = item.dir.parentFile
        var manga: MangaItem? = null
        var vid: Int = 0
        var epName: String = ""
        var cover: String? = null
        var category: String? = null
        var region: String? = null
        var subTypeName: String? = null
        var score: String? = null
        var year: String? = null
        var newChapter: String? = null
        // If the parent video.json exists but cannot be parsed, the outer catch makes the index 0
        // and leaves manga null and vid 0, because vid is only assigned after parsing succeeds.
        val epIdx = run {
            try {
                if (root != null) {
                    val jf = File(root, "video.json")
                    if (jf.exists()) {
                        val jo = JSONObject(jf.readText())
                        vid = jo.optInt("videoId", 0)
                        epName = jo.optString("videoName", "")
                        cover = jo.optString("fengmiantu", null)
                        category = jo.optString("category", null)
                        region = jo.optString("region", null)
                        subTypeName = jo.optString("subTypeName", null)
                        score = jo.optString("score", null)
                        year = jo.optString("year", null)
                        newChapter = jo.optString("newchapter", null)
                        manga = MangaItem(
                            manhuaid = vid,
                            manhuaming = epName,
                            fengmiantu = cover,
                            fenlei = category,
                            classz = subTypeName,
                            region = region,
                            year = year,
                            score = score,
                            newchapter = newChapter
                        )
                    }
                }
                // episodeJi is the episode_name from the episode's video.json, or the folder name
                // when that is empty, as built in loadEpisodes.
                val ji = item.episodeJi ?: ""
                var n = -1
                // A missing or unreadable episode file only leaves n at -1, so the label fallback
                // below still runs.
                try {
                    val jf = File(item.dir, "video.json")
                    if (jf.exists()) {
                        val jo = JSONObject(jf.readText())
                        n = jo.optInt("episode_index", -1)
                        if (n < 0) {
                            val j = jo.optInt("episode_ji", -1)
                            if (j > 0) n = j - 1
                        }
                    }
                } catch (_: Throwable) {
                }
                // The episode's own "episode_index" wins, then a positive "episode_ji" minus one.
                // Otherwise the leading digits of
                // episodeJi are read as a 1-based number, so "12集" gives 11 and "0" stays 0. Text
                // with no leading digits gives 0.
                if (n >= 0) n else ji.trim().toString().takeWhile { it.isDigit() }
                    .toIntOrNull()?.let { if (it > 0) it - 1 else 0 } ?: 0
            } catch (_: Throwable) {
                0
            }
        }
        // A resume position is looked up only when the show has a positive videoId; otherwise
        // playback starts at 0.
        val savedPos = if (vid > 0) try {
            val sp = getSharedPreferences("local_episode_progress", Context.MODE_PRIVATE)
            // For videoId 42 and index 3 the entries read are "42_3_pos", "42_3_pct" and
            // "42_3_dur".
            val key = "${vid}_$epIdx"
            val p = sp.getLong("${key}_pos", 0L)
            // A finished or nearly finished episode starts from the beginning
            val nearEnd = try {
                val pct = sp.getInt("${key}_pct", 0)
                val dur = sp.getLong("${key}_dur", 0L)
                // For example, with dur 600000 and p 598500, p is at least 598000, so the episode
                // counts as finished and restarts at 0.
                pct >= 99 || (dur > 0L && p >= dur - 2000L)
            } catch (_: Throwable) {
                false
            }
            if (nearEnd) 0L else p
        } catch (_: Throwable) {
            0L
        } else 0L
        // The start position extra is added only when positive, so a new or finished episode
        // carries no position at all.
        val toStart = Intent(this, VideoPlayerDetailActivity::class.java)
        if (manga != null) toStart.putExtra(VideoPlayerDetailActivity.EXTRA_MANGA_ITEM, manga)
        toStart.putExtra(VideoPlayerDetailActivity.EXTRA_OFFLINE_EPISODE_DIR, item.dir.absolutePath)
        toStart.putExtra(VideoPlayerDetailActivity.EXTRA_EPISODE_INDEX, epIdx)
        toStart.putExtra(VideoPlayerDetailActivity.EXTRA_AUTO_PLAY, true)
        toStart.putExtra(VideoPlayerDetailActivity.EXTRA_SOURCE, "offline")
        if (savedPos > 0L) toStart.putExtra(VideoPlayerDetailActivity.EXTRA_START_POSITION_MS, savedPos)
        this.startActivity(toStart)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.k)
        // Edge-to-edge and the insets listener are set up before theming; the theming below then
        // overwrites the navigation bar color that applyEdgeToEdge made transparent.
        applyEdgeToEdge()
        applyInsetsListener()
        // Any failure here, such as a color string Color.parseColor cannot read, stops theming
        // part way and is ignored; the remaining views keep their layout colors.
        try {
            val tm = ThemeManager.Instance.getInstance(this)
            val light = tm.isLightTheme()
            val wnd = window
            if (light) {
                val bgColor = PlayerSettings.getRequestVideoBgColor(this)
                wnd.statusBarColor = bgColor
                wnd.navigationBarColor = bgColor
                // API 30 and later use the insets controller; older versions fall back to the
                // deprecated system UI flags.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    wnd.insetsController?.let {
                        // Passing the light flags as both value and mask switches on dark icons
                        // for both system bars.
                        it.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS)
                    }
                } else {
                    @Suppress("DEPRECATION")
                    run {
                        // ORs the light-bar bits into the existing flags, so other visibility bits
                        // are kept.
                        val flags =
                            wnd.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                        wnd.decorView.systemUiVisibility = flags
                    }
                }
                val iconTint = Color.parseColor(PlayerSettings.getTintBlack(this))
                val tvColor = Color.parseColor(PlayerSettings.getTextBlack(this))
                val moduleVal = PlayerSettings.getModuleBgValueColor(this)
                val titleText = Color.parseColor(PlayerSettings.getTextBlack(this))
                val hintText = Color.parseColor(PlayerSettings.getTextGray(this))
                findViewById<LinearLayout>(R.id.b7)?.setBackgroundColor(bgColor)
                findViewById<ImageView>(R.id.Y)?.imageTintList =
                    ColorStateList.valueOf(iconTint)
                findViewById<TextView>(R.id.T8)?.setTextColor(tvColor)
                findViewById<TextView>(R.id.k0)?.setTextColor(tvColor)
                findViewById<TextView>(R.id.A0)?.setTextColor(tvColor)
                findViewById<TextView>(R.id.g0)?.setTextColor(tvColor)
                findViewById<View>(R.id.E)?.setBackgroundColor(Color.parseColor("#FFFFFF"))
                findViewById<View>(R.id.v)?.setBackgroundColor(Color.parseColor("#FFFFFF"))
                findViewById<View>(R.id.F)?.setBackgroundColor(Color.parseColor("#10686868"))
                findViewById<View>(R.id.G)?.setBackgroundColor(Color.parseColor("#10686868"))
            } else {
                val darkColor = Color.parseColor("#121212")
                wnd.statusBarColor = darkColor
                wnd.navigationBarColor = darkColor
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // A value of 0 under the same mask clears both light-bar appearances, giving
                    // light icons on the dark bars.
                    wnd.insetsController?.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS)
                } else {
                    @Suppress("DEPRECATION")
                    run {
                        val flags =
                            wnd.decorView.systemUiVisibility and (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR).inv()
                        wnd.decorView.systemUiVisibility = flags
                    }
                }
                findViewById<LinearLayout>(R.id.b7)?.setBackgroundColor(darkColor)
                findViewById<View>(R.id.v)?.setBackgroundColor(Color.parseColor("#1E1E1E"))
            }
        } catch (_: Throwable) {
        }
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = adapter
        findViewById<View>(R.id.Y).setOnClickListener {
            onCloseClick(it)
        }

        // A missing extra gives an empty path; loadEpisodes then treats a null listing as an empty
        // list.
        val dirPath = intent.getStringExtra("videoDir") ?: ""
        titleView.text = "本地缓存"
        dir = File(dirPath)
        loadEpisodes()
        editView.setOnClickListener {
            onEditClick(it)
        }
        btnSelectAll.setOnClickListener {
            onSelectAllClick(it)
        }
        btnDelete.setOnClickListener {
            onDeleteClick(it)
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            // Runs on every resume, including after returning from the player this screen starts;
            // failures are ignored.
            adapter.refreshWatched()
        } catch (_: Throwable) {
        }
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Runs whenever focus returns, which also resets the navigation bar to transparent
            // over the color chosen in onCreate.
            applyEdgeToEdge()
        }
    }

    private fun onEditClick(view: View) {
        // Each tap toggles the mode. Leaving it resets the select-all label so the next edit
        // session starts from the unselected wording.
        editing = !editing
        editView.text = if (editing) "取消" else "编辑"
        bottomBar.isVisible = editing
        adapter.setSelectionMode(editing)
        if (!editing) {
            btnSelectAll.text = "全选"
        }
    }

    private fun onSelectAllClick(view: View) {
        // Acts as a toggle based on the adapter's current state, with the button label kept in
        // step with it.
        if (adapter.isAllSelected()) {
            adapter.deselectAll()
            btnSelectAll.text = "全选"
        } else {
            adapter.selectAll()
            btnSelectAll.text = "取消全选"
        }
    }

    private fun onDeleteClick(view: View) {
        // The videoId comes from the show-level video.json in dir. When it is 0, folders are still
        // deleted, but no progress keys are collected and UnlockChecker is not called.
        val files = adapter.getSelectedFiles()
        var vid: Int = 0
        try {
            val jf = File(dir, "video.json")
            if (jf.exists()) {
                val jo = JSONObject(jf.readText())
                vid = jo.optInt("videoId", 0)
            }
        } catch (_: Throwable) {
        }
        val progressKeys = mutableListOf<String>()
        files.forEach { d ->
            var epIdx = -1
            var ji = -1
            if (vid > 0) {
                try {
                    val jf = File(d, "video.json")
                    var epJi = -1
                    var epIndex = -1
                    if (jf.exists()) {
                        try {
                            val jo = JSONObject(jf.readText())
                            // has() is checked first so an absent key stays -1 rather than taking
                            // a default.
                            epJi = if (jo.has("episode_ji")) jo.optInt("episode_ji", -1) else -1
                            epIndex = if (jo.has("episode_index")) jo.optInt(
                                "episode_index",
                                -1
                            ) else -1
                        } catch (_: Throwable) {
                            epIndex = -1
                        }
                    }
                    // A positive episode_ji wins; otherwise the folder name must parse as a whole
                    // integer. A folder named "5" with no episode_ji gives ji 5.
                    ji = if (epJi > 0) epJi else (try {
                        d.name.trim().toInt()
                    } catch (_: Throwable) {
                        -1
                    })
                    // episode_index is used when present. Otherwise a positive ji gives ji - 1, so
                    // folder "5" gives index 4 and the key "vid_4". When both are missing, the
                    // index stays negative and no key is added.
                    epIdx = if (epIndex < 0 && ji > 0) ji - 1 else epIndex
                } catch (_: Throwable) {
                }
            }
            // Uses the same "videoId_index" key format the click handler reads positions from.
            if (vid > 0 && epIdx >= 0) progressKeys.add("${vid}_$epIdx")
            try {
                // Deletion errors are ignored, so a folder that fails to delete is still reported
                // to UnlockChecker and has its progress entries removed.
                d.deleteRecursively()
            } catch (_: Throwable) {
            }
            if (vid > 0 && ji > 0) {
                UnlockChecker.onEpisodeDeleted(this, vid, ji)
            }
        }
        if (progressKeys.isNotEmpty()) {
            try {
                // All removals go into one editor and are written once with apply.
                val sp =
                    getSharedPreferences("local_episode_progress", Context.MODE_PRIVATE).edit()
                progressKeys.forEach {
                    sp.remove("${it}_pos")
                        .remove("${it}_dur")
                        .remove("${it}_pct")
                        .remove("${it}_ts")
                        .remove("${it}_dir")
                }
                sp.apply()
            } catch (_: Throwable) {
            }
        }
        // The list is reloaded from disk rather than edited in place, then edit mode and the
        // labels are reset as in onEditClick.
        loadEpisodes()
        editing = false
        editView.text = "编辑"
        btnSelectAll.text = "全选"
        bottomBar.isVisible = false
        adapter.setSelectionMode(false)
    }

    private fun applyInsetsListener() {
        try {
            val root = findViewById<View>(R.id.b7) ?: return
            // The base paddings and the bottom margin are captured once. Each insets pass adds the
            // bar sizes to these bases instead of to the current values, so repeated dispatches do
            // not stack. For example, a top padding of 8 with a 24 status bar stays 32.
            val rootPadLeft = root.paddingLeft
            val rootPadTop = root.paddingTop
            val rootPadRight = root.paddingRight
            val rootPadBottom = root.paddingBottom
            val bottomBar = findViewById<View>(R.id.v)
            val bottomBarMarginBottom =
                (bottomBar?.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
            val bottomBarPadLeft = bottomBar?.paddingLeft ?: 0
            val bottomBarPadTop = bottomBar?.paddingTop ?: 0
            val bottomBarPadRight = bottomBar?.paddingRight ?: 0
            val bottomBarPadBottom = bottomBar?.paddingBottom ?: 0
            ViewCompat.setOnApplyWindowInsetsListener(root) { view, insets ->
                val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                val left = rootPadLeft + bars.left
                val top = rootPadTop + bars.top
                val right = rootPadRight + bars.right
                val bottom = rootPadBottom + bars.bottom
                view.setPadding(left, top, right, bottom)
                // For example, with an original margin of 0 and a 48 navigation bar, the margin
                // becomes -48 and the bottom padding grows by 48.
                if (bottomBar != null) {
                    // The bottom bar reaches into the navigation bar area and pads its content above it
                    (bottomBar.layoutParams as? ViewGroup.MarginLayoutParams)?.let { lp ->
                        val desired = bottomBarMarginBottom - bars.bottom
                        // layoutParams is reassigned only when the margin actually changes, which
                        // avoids a layout request on every dispatch.
                        if (lp.bottomMargin != desired) {
                            lp.bottomMargin = desired
                            bottomBar.layoutParams = lp
                        }
                    }
                    bottomBar.setPadding(
                        bottomBarPadLeft,
                        bottomBarPadTop,
                        bottomBarPadRight,
                        bottomBarPadBottom + bars.bottom
                    )
                }
                // The insets are returned unchanged, so they are not consumed here.
                insets
            }
        } catch (_: Throwable) {
        }
    }

    private fun applyEdgeToEdge() {
        try {
            val wnd = window
            // Lets content draw behind the system bars; the insets listener then pads it back into
            // view.
            WindowCompat.setDecorFitsSystemWindows(wnd, false)
            wnd.navigationBarColor = Color.TRANSPARENT
        } catch (_: Throwable) {
        }
    }

    /**
     * A folder qualifies only if it has video.json, plus either index_local.m3u8 or at least one
     * other regular file. Names are compared case-insensitively, and .nomedia does not count.
     * Subfolders are ignored.
     */
    private fun isLocalVideoDir(dir: File): Boolean {
        val meta = File(dir, "video.json")
        if (!meta.exists()) return false
        if (File(dir, "index_local.m3u8").exists()) return true
        val files = dir.listFiles() ?: return false
        for (f in files) {
            if (!f.isFile) continue
            val n = f.name.lowercase(Locale.US)
            if (n == "index_local.m3u8") continue
            if (n == "video.json") continue
            if (n == ".nomedia") continue
            return true
        }
        return false
    }

    private fun loadEpisodes() {
        // Stops the previous size pass so its updates cannot land on the new list.
        loadJob?.cancel()
        lifecycleScope.launch {
            // Listing and reading the JSON files run on the IO dispatcher; the list is published
            // back on the main thread.
            val items = withContext(Dispatchers.IO) {
                val eps =
                    dir.listFiles()?.filter { it.isDirectory && isLocalVideoDir(it) } ?: emptyList()
                eps.map { d ->
                    var name = ""
                    var idx = Int.MAX_VALUE
                    try {
                        val jf = File(d, "video.json")
                        if (jf.exists()) {
                            val jo = JSONObject(jf.readText())
                            name = jo.optString("episode_name", "")
                            // Sorting prefers episode_index, then episode_ji as stored, which
                            // mixes zero-based and one-based values when folders differ in which
                            // key they carry.
                            idx = if (jo.has("episode_index")) jo.optInt(
                                "episode_index",
                                Int.MAX_VALUE
                            ) else if (jo.has("episode_ji")) jo.optInt("episode_ji", Int.MAX_VALUE) else Int.MAX_VALUE
                        }
                    } catch (_: Throwable) {
                    }
                    if (name.isEmpty()) name = d.name
                    if (idx == Int.MAX_VALUE) {
                        // Without either key, all digits in the folder name are joined, so "ep-03"
                        // gives 3 and "s1e02" gives 102. A name with no digits keeps Int.MAX_VALUE
                        // and sorts last.
                        val digits = d.name.replace(Regex("[^0-9]"), "")
                        idx = digits.toIntOrNull() ?: Int.MAX_VALUE
                    }
                    // sizeBytes starts at -1 until the size pass below reports the real total.
                    LocalEpisodeItem(
                        videoName = dir.name,
                        episodeName = d.name,
                        episodeJi = name,
                        sizeBytes = -1L,
                        dir = d,
                        episodeIndex = idx
                    )
                }.sortedWith(Comparator { a, b ->
                    compareValues(
                        a.episodeIndex,
                        b.episodeIndex
                    )
                })
            }
            // Runs on the main thread, so the list appears before any size is known.
            adapter.update(items)
            // Sizes are computed one episode at a time on IO. Each result is delivered by the
            // folder's absolute path, and an unreadable folder reports 0.
            loadJob = lifecycleScope.launch {
                items.forEach { ep ->
                    val sz = withContext(Dispatchers.IO) {
                        try {
                            ep.dir.walkTopDown().filter { it.isFile }.map { it.length() }.sum()
                        } catch (_: Throwable) {
                            0L
                        }
                    }
                    // Checked after each IO step, so a cancelled pass delivers no further sizes.
                    if (!isActive) return@launch
                    adapter.updateSize(ep.dir.absolutePath, sz)
                }
            }
        }
    }
}

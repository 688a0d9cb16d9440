/*
 * Shows the episodes that are downloading, waiting or stopped, and lets the user start, stop,
 * reorder into the running set or delete them. Task state lives in DownloadManager, and each
 * running download is an EpisodeDownloadWorker tagged "episode_download" whose WorkManager id is
 * bound back to its task. A LiveData observer on that tag copies worker progress, speed and byte
 * counts into in-memory maps, promotes waiting tasks into free download slots and rebuilds the
 * adapter list. A one-second tick, posted only between onResume and onPause, cancels tasks stuck
 * at 99% or more. refreshList and the observer build rows the same way, so a change to the row
 * mapping must be made in both.
 */
package com.belmenia.app.ui.activity

import android.graphics.Color
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsetsController
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Data
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.belmenia.app.R
import com.belmenia.app.download.EpisodeDownloadWorker
import com.belmenia.app.utils.ThemeManager
import com.belmenia.app.download.DownloadManager
import com.belmenia.app.download.DownloadTask
import unlock.UnlockChecker
import app.downloads.OfflineDownloadAdapter
import app.downloads.OfflineDownloadingItem
import org.json.JSONObject
import app.network.PlayerSettings
import java.io.File
import java.util.UUID

class DownloadingActivity : AppCompatActivity() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyView: View
    private lateinit var btnEdit: TextView
    private lateinit var bottomBarDownloading: View
    private lateinit var btnSelectAll: TextView
    private lateinit var btnDeleteDownloading: TextView

    private var isEditing = false

    /**
     * Last reported percentage per WorkManager id; the tap handler seeds 0 for a newly enqueued
     * request so its row starts from 0 rather than -1.
     */
    private val progressByWorkId = mutableMapOf<String, Int>()
    /**
     * Speed, thread count and byte maps are keyed either by work id or by "videoId_episodeJi"; for
     * videoId 12 and episodeJi 3 the key is "12_3".
     */
    private val speedByEpisodeKey = mutableMapOf<String, Int>()
    private val threadsByWorkId = mutableMapOf<String, Int>()
    private val downloadedBytesByKey = mutableMapOf<String, Long>()
    private val totalBytesByKey = mutableMapOf<String, Long>()
    /**
     * Cover URL per video name, filled by loadCoverUrl; an empty result is cached too, so a
     * missing video.json is not read again while this activity lives.
     */
    private val coverCache = mutableMapOf<String, String>()
    /**
     * Time, in epoch milliseconds, at which each work id first reported 99% or more; the observer
     * clears an entry when progress drops below 99.
     */
    private val completedAt = mutableMapOf<String, Long>()
    /**
     * Time of the last list rebuild in the observer, used to throttle rebuilds that bring no new
     * data.
     */
    private var lastUpdateTime = 0L

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Reposts itself every 1000 ms; onPause and onDestroy remove it and onResume posts it again,
     * so it never runs twice in parallel from these paths.
     */
    private val tickRunnable = object : Runnable {
        override fun run() {
            cancelStaleDownloads()
            mainHandler.postDelayed(this, 1000)
        }
    }

    /**
     * Row tap handler. A paused or waiting row is started as a new worker; any other row is
     * cancelled. Every failure inside is swallowed, so a bad work id string or a store error
     * leaves the list unchanged.
     */
    private val adapter = OfflineDownloadAdapter { item ->
        try {
            val current = DownloadManager.getTasks(this)
            if (item.paused || item.waiting) {
                if (item.waiting) {
                    // Tapping a waiting row always starts it: the first running task that has a
                    // work id is cancelled, marked cancelled and has its cache deleted, whatever
                    // the download limit is.
                    val oldDownloading = current.firstOrNull { !it.isStopped && !it.isWaiting && it.workId.isNotEmpty() }
                    if (oldDownloading != null) {
                        try {
                            WorkManager.getInstance(this).cancelWorkById(UUID.fromString(oldDownloading.workId))
                        } catch (_: Throwable) {}
                        DownloadManager.setCancelled(this, oldDownloading.videoId, oldDownloading.episodeJi, true)
                        DownloadManager.deleteCache(this, oldDownloading.videoId, oldDownloading.episodeJi)
                    }
                    // An absent link is sent to the worker as an empty string under "base_api".
                    val other = PlayerSettings.getOtherLink(this) ?: ""
                    DownloadManager.setQueued(this, item.videoId, item.episodeJi, true)
                    val data = Data.Builder()
                        .putInt("video_id", item.videoId)
                        .putString("video_name", item.videoName)
                        .putString("episode_name", item.episodeName)
                        .putInt("episode_index", item.episodeIndex)
                        .putInt("episode_ji", item.episodeJi)
                        .putBoolean("is_ji_id", item.isJiId)
                        .putInt("clarity_index", item.clarityIndex)
                        .putString("base_api", other)
                        .putString("video_newchapter", item.episodeBeizhu)
                        .putAll(DownloadManager.videoMeta(this, item.videoId, item.episodeJi))
                    // The direct URL is passed on only when it is present, so the worker sees no
                    // "direct_url" key at all for an empty value.
                    if (item.directUrl.isNotEmpty()) data.putString("direct_url", item.directUrl)
                    val input = data.build()
                    val rq = OneTimeWorkRequestBuilder<EpisodeDownloadWorker>()
                        .setInputData(input)
                        .addTag("episode_download")
                        .build()
                    WorkManager.getInstance(this).enqueue(rq)
                    // Binding the new request id to the task is what lets the observer and the
                    // tick match WorkInfo updates back to this episode.
                    DownloadManager.bindWorkId(this, item.videoId, item.episodeJi, rq.id.toString())
                    progressByWorkId[rq.id.toString()] = 0
                    refreshList()
                } else {
                    // A paused row may start only while fewer than max tasks are running; with max
                    // 2 and two running, the row is set paused, its cache deleted and its queued
                    // flag cleared, and no worker is enqueued.
                    val max = PlayerSettings.getDownloadCount(this).coerceAtLeast(1)
                    val downloading = current.count { !it.isStopped && !it.isWaiting && it.workId.isNotEmpty() }
                    if (downloading >= max) {
                        DownloadManager.setPaused(this, item.videoId, item.episodeJi, true)
                        DownloadManager.deleteCache(this, item.videoId, item.episodeJi)
                        DownloadManager.setQueued(this, item.videoId, item.episodeJi, false)
                        refreshList()
                        return@OfflineDownloadAdapter
                    }
                    val other = PlayerSettings.getOtherLink(this) ?: ""
                    DownloadManager.setQueued(this, item.videoId, item.episodeJi, true)
                    val data = Data.Builder()
                        .putInt("video_id", item.videoId)
                        .putString("video_name", item.videoName)
                        .putString("episode_name", item.episodeName)
                        .putInt("episode_index", item.episodeIndex)
                        .putInt("episode_ji", item.episodeJi)
                        .putBoolean("is_ji_id", item.isJiId)
                        .putInt("clarity_index", item.clarityIndex)
                        .putString("base_api", other)
                        .putString("video_newchapter", item.episodeBeizhu)
                        .putAll(DownloadManager.videoMeta(this, item.videoId, item.episodeJi))
                    if (item.directUrl.isNotEmpty()) data.putString("direct_url", item.directUrl)
                    val input = data.build()
                    val rq = OneTimeWorkRequestBuilder<EpisodeDownloadWorker>()
                        .setInputData(input)
                        .addTag("episode_download")
                        .build()
                    WorkManager.getInstance(this).enqueue(rq)
                    DownloadManager.bindWorkId(this, item.videoId, item.episodeJi, rq.id.toString())
                    progressByWorkId[rq.id.toString()] = 0
                    refreshList()
                }
            } else {
                // Cancelling a running row: the worker is cancelled only when a work id is bound,
                // while the task is always marked cancelled and its cache removed.
                if (item.workId.isNotEmpty()) {
                    WorkManager.getInstance(this).cancelWorkById(UUID.fromString(item.workId))
                }
                progressByWorkId.remove(item.workId)
                DownloadManager.setCancelled(this, item.videoId, item.episodeJi, true)
                DownloadManager.deleteCache(this, item.videoId, item.episodeJi)
                refreshList()
            }
        } catch (_: Throwable) {}
    }

    /**
     * Rebuilds the rows from DownloadManager without contacting WorkManager, using only the
     * progress, byte and speed values already held in the maps.
     */
    private fun refreshList() {
        try {
            DownloadManager.getTasks(this).forEach {
                // Tasks already downloaded are removed from the store before the list is built.
                if (UnlockChecker.isUnlocked(this, it.videoId, it.episodeJi)) {
                    DownloadManager.removeTask(this, it.videoId, it.episodeJi)
                }
            }
        } catch (_: Throwable) {}

        // Tasks are read again after the removal pass so removed tasks do not show; running tasks
        // come first, then waiting, then the rest, each group ordered by sortOrder.
        val tasks = DownloadManager.getTasks(this)
            .sortedWith(ItemTieBreakComparator(ItemStateComparator()))
        val list = tasks.map {
            // A running task shows its stored progress or -1 if none is known; waiting tasks get
            // -3 and stopped tasks -2.
            val p = when {
                !it.isStopped && !it.isWaiting -> progressByWorkId[it.workId] ?: -1
                it.isWaiting -> -3
                else -> -2
            }
            // A running task with a work id but progress of 0 or less, including the unknown -1,
            // gets the resuming subtitle appended to its episode name.
            val isPreparing = !it.isStopped && !it.isWaiting && it.workId.isNotEmpty() && p <= 0
            val status = it.episodeName ?: ""
            val subtitle = when {
                isPreparing && status.isNotEmpty() -> "$status - 当前正在恢复下载"
                isPreparing -> "当前正在恢复下载"
                else -> status
            }
            val key = "${it.videoId}_${it.episodeJi}"
            OfflineDownloadingItem(
                it.workId,
                it.videoId,
                it.videoName,
                it.episodeJi,
                subtitle,
                p,
                it.isStopped,
                it.isWaiting,
                it.isJiId,
                it.clarityIndex,
                it.directUrl,
                it.newChapter,
                it.episodeIndex,
                loadCoverUrl(it.videoName),
                downloadedBytesByKey[key] ?: 0L,
                totalBytesByKey[key] ?: -1L,
                if (!it.isStopped && !it.isWaiting) (speedByEpisodeKey[key] ?: 0) else 0
            )
        }
        // The empty view is chosen from the task count, not from what the adapter holds after
        // update.
        adapter.update(list)
        updateEmptyState(tasks.isEmpty())
    }

    /**
     * Colours the system bars, background, texts and tints for day or night mode. In day mode the
     * colours come from PlayerSettings and the bar icons are switched to the dark style; in night
     * mode fixed colours are used and the light style flags are cleared. Any exception, such as
     * Color.parseColor rejecting a setting string, stops the remaining steps silently.
     */
    fun applyThemeColors() {
        try {
            val manager = ThemeManager.Instance.get(this)
            val isDayMode = manager.isDayMode()
            
            val window = window
            if (isDayMode) {
                val bgRoot = PlayerSettings.getRequestVideoBgColor(this)
                
                // 1. 根状态栏和导航栏融合
                window.statusBarColor = bgRoot
                window.navigationBarColor = bgRoot
                
                // 深色状态栏文字 / 图标适配
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val controller = window.insetsController
                    controller?.setSystemBarsAppearance(
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or
                        WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or
                        WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
                    )
                } else {
                    @Suppress("DEPRECATION")
                    val decorView = window.decorView
                    // Before API 30 the light bar flags are OR-ed into the existing
                    // systemUiVisibility so other flags stay set.
                    decorView.systemUiVisibility = decorView.systemUiVisibility or
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                            View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                }
                
                val tintBlack = PlayerSettings.getTintBlack(this)
                val colorTint = Color.parseColor(tintBlack)
                val textBlack = PlayerSettings.getTextBlack(this)
                val colorText = Color.parseColor(textBlack)
                
                // 2. 背景适配
                findViewById<LinearLayout>(R.id.X6)?.setBackgroundColor(bgRoot)
                
                // 3. 正文内容字体和图标适配
                findViewById<ImageView>(R.id.Y)?.imageTintList = ColorStateList.valueOf(colorTint)
                findViewById<TextView>(R.id.X8)?.setTextColor(colorText)
                findViewById<TextView>(R.id.k0)?.setTextColor(colorText)
                findViewById<TextView>(R.id.A0)?.setTextColor(colorText)
                findViewById<TextView>(R.id.i0)?.setTextColor(colorText)
                
                // 4. 分割线分隔条适配
                findViewById<View>(R.id.B)?.setBackgroundColor(Color.parseColor("#FFFFFF"))
                findViewById<View>(R.id.A)?.setBackgroundColor(Color.parseColor("#FFFFFF"))
                findViewById<View>(R.id.C)?.setBackgroundColor(Color.parseColor("#10686868"))
                findViewById<View>(R.id.D)?.setBackgroundColor(Color.parseColor("#10686868"))
            } else {
                window.statusBarColor = Color.parseColor("#121212")
                window.navigationBarColor = Color.parseColor("#121212")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val controller = window.insetsController
                    controller?.setSystemBarsAppearance(
                        0,
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or
                        WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
                    )
                } else {
                    @Suppress("DEPRECATION")
                    val decorView = window.decorView
                    // The inverted mask clears only the two light bar flags and keeps the other
                    // visibility bits.
                    decorView.systemUiVisibility = decorView.systemUiVisibility and
                            (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR).inv()
                }
                findViewById<LinearLayout>(R.id.X6)?.setBackgroundColor(Color.parseColor("#121212"))
                findViewById<View>(R.id.A)?.setBackgroundColor(Color.parseColor("#1E1E1E"))
            }
        } catch (_: Throwable) {}
    }

    // Tasks whose progress has stayed at 99% or more for 5 seconds are marked as cancelled.
    private fun cancelStaleDownloads() {
        // With a record made at 1000 ms, the tick at 6000 ms finds 5000 ms elapsed and cancels
        // that task; a work id with no bound task is skipped and stays in the map.
        if (completedAt.isEmpty()) return
        val now = System.currentTimeMillis()
        val expired = completedAt.filter { now - it.value >= 5000 }
        if (expired.isEmpty()) return

        expired.keys.forEach { workId ->
            try {
                val task = DownloadManager.getTasks(this).firstOrNull { it.workId == workId } ?: return@forEach
                DownloadManager.setCancelled(this, task.videoId, task.episodeJi, true)
                completedAt.remove(workId)
            } catch (_: Throwable) {}
        }
        // The list is rebuilt once after the loop, and only when at least one entry had expired.
        refreshList()
    }

    /**
     * Deletes the episode folder under the "offline" storage directory, falling back to internal
     * files when external storage is not available.
     */
    private fun deleteLocalFiles(videoId: Int, videoName: String, episodeJi: Int) {
        try {
            val baseDir = getExternalFilesDir("offline") ?: filesDir
            // Characters not allowed in file names become underscores, so "A/B:C" gives "A_B_C";
            // an empty video name uses "video_" followed by the id.
            val folderName = videoName.takeIf { it.isNotEmpty() }?.let {
                it.replace("[\\\\/:*?\"<>|]".toRegex(), "_")
            } ?: "video_$videoId"

            val episodeName = episodeJi.toString().replace("[\\\\/:*?\"<>|]".toRegex(), "_")
            val episodeDir = File(baseDir, "$folderName/$episodeName")
            if (episodeDir.exists()) {
                episodeDir.deleteRecursively()
            }
        } catch (_: Throwable) {}
    }

    /**
     * For each selected row, cancels its worker, drops its entries from every map, removes the
     * task and deletes its files; a failure on one row does not stop the others.
     */
    private fun deleteTasks(selected: List<OfflineDownloadingItem>) {
        selected.forEach { item ->
            try {
                if (item.workId.isNotEmpty()) {
                    try {
                        WorkManager.getInstance(this).cancelWorkById(UUID.fromString(item.workId))
                    } catch (_: Throwable) {}
                    progressByWorkId.remove(item.workId)
                    threadsByWorkId.remove(item.workId)
                    completedAt.remove(item.workId)
                }
                val key = "${item.videoId}_${item.episodeJi}"
                downloadedBytesByKey.remove(key)
                totalBytesByKey.remove(key)
                speedByEpisodeKey.remove(key)
                DownloadManager.removeTask(this, item.videoId, item.episodeJi)
                deleteLocalFiles(item.videoId, item.videoName, item.episodeJi)
            } catch (_: Throwable) {}
        }
        refreshList()
    }

    /**
     * Edit mode shows the bottom bar and turns on adapter selection; both entering and leaving
     * reset the select-all label.
     */
    private fun enterEditMode() {
        isEditing = true
        btnEdit.text = "取消"
        bottomBarDownloading.visibility = View.VISIBLE
        btnSelectAll.text = "全选"
        adapter.setSelectionMode(true)
    }

    private fun exitEditMode() {
        isEditing = false
        btnEdit.text = "编辑"
        bottomBarDownloading.visibility = View.GONE
        btnSelectAll.text = "全选"
        adapter.setSelectionMode(false)
    }

    /**
     * Reads the "fengmiantu" field of the video's video.json, found with the same folder naming as
     * deleteLocalFiles, and caches the result by name.
     */
    private fun loadCoverUrl(videoName: String): String {
        if (videoName.isEmpty()) return ""
        coverCache[videoName]?.let { return it }
        var cover = ""
        try {
            val baseDir = getExternalFilesDir("offline") ?: filesDir
            val folderName = videoName.replace("[\\\\/:*?\"<>|]".toRegex(), "_")
            val videoJson = File(baseDir, "$folderName/video.json")
            if (videoJson.exists()) {
                val obj = JSONObject(videoJson.readText())
                cover = obj.optString("fengmiantu", "")
            }
        } catch (_: Throwable) {}
        coverCache[videoName] = cover
        return cover
    }

    /**
     * Lets content draw behind the system bars, which is why applyWindowInsets has to pad the
     * layout.
     */
    private fun setupWindow() {
        try {
            WindowCompat.setDecorFitsSystemWindows(window, false)
            window.navigationBarColor = Color.TRANSPARENT
        } catch (_: Throwable) {}
    }

    /**
     * Captures the paddings and margin as laid out once, so each inset pass adds to those base
     * values instead of piling up on earlier results.
     */
    private fun applyWindowInsets() {
        try {
            val root = findViewById<View>(R.id.X6)
            if (root != null) {
                val initLeft = root.paddingLeft
                val initTop = root.paddingTop
                val initRight = root.paddingRight
                val initBottom = root.paddingBottom

                val btnBar = findViewById<View>(R.id.A)
                val params = btnBar?.layoutParams as? ViewGroup.MarginLayoutParams
                val initBarMargin = params?.bottomMargin ?: 0
                val initBarLeft = btnBar?.paddingLeft ?: 0
                val initBarTop = btnBar?.paddingTop ?: 0
                val initBarRight = btnBar?.paddingRight ?: 0
                val initBarBottom = btnBar?.paddingBottom ?: 0

                ViewCompat.setOnApplyWindowInsetsListener(root) { v, insets ->
                    val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                    v.setPadding(
                        initLeft + bars.left,
                        initTop + bars.top,
                        initRight + bars.right,
                        initBottom + bars.bottom
                    )

                    if (btnBar != null) {
                        val lp = btnBar.layoutParams as? ViewGroup.MarginLayoutParams
                        // With a base margin of 0 and a 48 px bottom bar, the bar's margin becomes
                        // -48 and its bottom padding grows by 48, so it sits over the system bar
                        // area with its content above it. The layout params are reassigned only
                        // when the margin really changes.
                        if (lp != null && lp.bottomMargin != (initBarMargin - bars.bottom)) {
                            lp.bottomMargin = initBarMargin - bars.bottom
                            btnBar.layoutParams = lp
                        }
                        btnBar.setPadding(initBarLeft, initBarTop, initBarRight, initBarBottom + bars.bottom)
                    }
                    insets
                }
            }
        } catch (_: Throwable) {}
    }

    /**
     * Ranks running tasks 0, waiting 1 and all others 2.
     */
    private class ItemStateComparator : Comparator<DownloadTask> {
        override fun compare(a: DownloadTask, b: DownloadTask): Int {
            fun rank(task: DownloadTask): Int {
                return when {
                    !task.isStopped && !task.isWaiting -> 0
                    task.isWaiting -> 1
                    else -> 2
                }
            }
            return compareValues(rank(a), rank(b))
        }
    }

    /**
     * Keeps the base order and uses sortOrder only for equal ranks.
     */
    private class ItemTieBreakComparator(
        private val base: Comparator<DownloadTask>
    ) : Comparator<DownloadTask> {
        override fun compare(a: DownloadTask, b: DownloadTask): Int {
            val c = base.compare(a, b)
            if (c != 0) return c
            return compareValues(a.sortOrder, b.sortOrder)
        }
    }

    /**
     * Gives the same ranking as ItemStateComparator; the observer sorts with this pair.
     */
    private class WorkStateComparator : Comparator<DownloadTask> {
        override fun compare(a: DownloadTask, b: DownloadTask): Int {
            fun rank(task: DownloadTask): Int {
                return when {
                    !task.isStopped && !task.isWaiting -> 0
                    task.isWaiting -> 1
                    else -> 2
                }
            }
            return compareValues(rank(a), rank(b))
        }
    }

    private class WorkTieBreakComparator(
        private val base: Comparator<DownloadTask>
    ) : Comparator<DownloadTask> {
        override fun compare(a: DownloadTask, b: DownloadTask): Int {
            val c = base.compare(a, b)
            if (c != 0) return c
            return compareValues(a.sortOrder, b.sortOrder)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the window and theme helpers run, since they look up views
        // by id.
        setContentView(R.layout.e)

        setupWindow()
        applyWindowInsets()
        applyThemeColors()

        recyclerView = findViewById(R.id.L6)
        emptyView = findViewById(R.id.B2)
        btnEdit = findViewById(R.id.k0)
        bottomBarDownloading = findViewById(R.id.A)
        btnSelectAll = findViewById(R.id.A0)
        btnDeleteDownloading = findViewById(R.id.i0)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        recyclerView.itemAnimator = null

        // Back leaves edit mode first and closes the screen only when not editing.
        findViewById<View>(R.id.Y).setOnClickListener {
            if (isEditing) exitEditMode() else finish()
        }

        btnEdit.setOnClickListener {
            if (isEditing) {
                exitEditMode()
            } else {
                enterEditMode()
            }
        }

        btnSelectAll.setOnClickListener {
            // Toggles between selecting all rows and clearing the selection, updating the button
            // text to match.
            val isAllSelected = adapter.isAllSelected()
            if (isAllSelected) {
                adapter.clearSelection()
                btnSelectAll.text = "全选"
            } else {
                adapter.selectAll()
                btnSelectAll.text = "取消全选"
            }
        }

        btnDeleteDownloading.setOnClickListener {
            val selected = adapter.getSelectedItems()
            if (selected.isEmpty()) {
                Toast.makeText(this, "请先选择要删除的下载任务", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // Deletion runs only after confirmation and then leaves edit mode.
            AlertDialog.Builder(this)
                .setTitle("删除下载")
                .setMessage("确定删除选中的 ${selected.size} 个下载任务？已下载的部分缓存也会一并清理。")
                .setPositiveButton("确定删除") { _, _ ->
                    deleteTasks(selected)
                    exitEditMode()
                    Toast.makeText(this, "已删除", Toast.LENGTH_SHORT).show()
                }
                .setNegativeButton("取消", null)
                .show()
        }

        refreshList()

        // The observer receives every work tagged "episode_download" that WorkManager still holds,
        // including finished ones.
        val liveData = WorkManager.getInstance(this).getWorkInfosByTagLiveData("episode_download")
        liveData.observe(this) { infos ->
            val currentTasks = DownloadManager.getTasks(this)
            val changedProgress = mutableMapOf<String, Int>()
            val changedSpeed = mutableMapOf<String, Int>()
            var hasChanges = false

            (infos ?: emptyList()).forEach { wi ->
                val id = wi.id.toString()
                // A -1 default means the worker did not report that value; only values above 0 for
                // threads and bytes, or 0 and above for progress and speed, are stored.
                val p = wi.progress.getInt("progress", -1)
                val sp = wi.progress.getInt("speed_kb", -1)
                val thr = wi.progress.getInt("threads", -1)
                val dbytes = wi.progress.getLong("downloaded_bytes", -1L)
                val tbytes = wi.progress.getLong("total_bytes", -1L)

                // The key is null when no stored task carries this work id, so byte and speed
                // values for such work are ignored.
                val task = currentTasks.firstOrNull { it.workId == id }
                val key = task?.let { "${it.videoId}_${it.episodeJi}" }

                if (thr > 0) {
                    threadsByWorkId[id] = thr
                }
                if (dbytes > 0L && key != null) {
                    downloadedBytesByKey[key] = dbytes
                    hasChanges = true
                }
                if (tbytes > 0L && key != null) {
                    totalBytesByKey[key] = tbytes
                }

                if (p >= 0) {
                    changedProgress[id] = p
                    progressByWorkId[id] = p
                    // Only the first report at 99% or more records a time, so the 5-second
                    // countdown is not restarted by later reports.
                    if (p >= 99) {
                        if (!completedAt.containsKey(id)) completedAt[id] = System.currentTimeMillis()
                    } else {
                        completedAt.remove(id)
                    }
                    hasChanges = true
                }
                if (sp >= 0) {
                    changedSpeed[id] = sp
                    if (sp > 0 && key != null) {
                        speedByEpisodeKey[key] = sp
                    }
                    hasChanges = true
                }

                // A finished worker's task is removed from the store and all its per-episode
                // values are dropped.
                if (wi.state == WorkInfo.State.SUCCEEDED) {
                    if (progressByWorkId.remove(id) != null) hasChanges = true
                    if (task != null) {
                        val key = "${task.videoId}_${task.episodeJi}"
                        DownloadManager.removeTask(this, task.videoId, task.episodeJi)
                        completedAt.remove(id)
                        hasChanges = true
                        downloadedBytesByKey.remove(key)
                        totalBytesByKey.remove(key)
                        speedByEpisodeKey.remove(key)
                    }
                } else if (wi.state == WorkInfo.State.CANCELLED && task != null) {
                    DownloadManager.setCancelled(this, task.videoId, task.episodeJi, true)
                    DownloadManager.deleteCache(this, task.videoId, task.episodeJi)
                    completedAt.remove(id)
                }
            }

            val now = System.currentTimeMillis()
            // Everything above this point runs on every emission, including the task removal on
            // SUCCEEDED and the cancel on CANCELLED. Only the list rebuild and slot filling are
            // throttled. An emission that changed no progress, speed or downloaded bytes and
            // finished no task is dropped if the last rebuild was under 500 ms ago.
            if (!hasChanges && now - lastUpdateTime < 500) return@observe
            lastUpdateTime = now

            val tasks = DownloadManager.getTasks(this)

            try {
                // Fills free slots from waiting tasks that have no work id and are not on hold, in
                // store order; with max 3 and one running, up to two are started. The rows below
                // still come from the task snapshot read before these binds, so the new work ids
                // appear on a later rebuild.
                val max = PlayerSettings.getDownloadCount(this).coerceAtLeast(1)
                val downloading = tasks.count { !it.isStopped && !it.isWaiting && it.workId.isNotEmpty() }
                val slots = max - downloading
                if (slots > 0) {
                    val other = PlayerSettings.getOtherLink(this) ?: ""
                    tasks.filter { it.isWaiting && it.workId.isEmpty() && !it.isOnHold }
                        .take(slots)
                        .forEach { t ->
                            DownloadManager.setQueued(this, t.videoId, t.episodeJi, true)
                            val data = Data.Builder()
                                .putInt("video_id", t.videoId)
                                .putString("video_name", t.videoName)
                                .putString("episode_name", t.episodeName ?: "")
                                .putInt("episode_index", t.episodeIndex)
                                .putInt("episode_ji", t.episodeJi)
                                .putBoolean("is_ji_id", t.isJiId)
                                .putInt("clarity_index", t.clarityIndex)
                                .putString("base_api", other)
                                .putString("video_newchapter", t.newChapter)
                                .putAll(DownloadManager.videoMeta(this, t.videoId, t.episodeJi))
                            if (t.directUrl.isNotEmpty()) {
                                data.putString("direct_url", t.directUrl)
                            }
                            val input = data.build()
                            val rq = OneTimeWorkRequestBuilder<EpisodeDownloadWorker>()
                                .setInputData(input)
                                .addTag("episode_download")
                                .build()
                            WorkManager.getInstance(this).enqueue(rq)
                            DownloadManager.bindWorkId(this, t.videoId, t.episodeJi, rq.id.toString())
                        }
                }
            } catch (_: Throwable) {}

            // Sorts with the same ranking and sortOrder tie break as refreshList.
            val sorted = tasks.sortedWith(WorkTieBreakComparator(WorkStateComparator()))

            val list = sorted.map {
                val p = when {
                    // Progress from this emission is preferred over the stored map; a speed of 0
                    // reported now shows as 0, while refreshList keeps the last speed above 0.
                    !it.isStopped && !it.isWaiting -> changedProgress[it.workId] ?: progressByWorkId[it.workId] ?: -1
                    it.isWaiting -> -3
                    else -> -2
                }
                val isPreparing = !it.isStopped && !it.isWaiting && it.workId.isNotEmpty() && p <= 0
                val status = it.episodeName ?: ""
                val subtitle = when {
                    isPreparing && status.isNotEmpty() -> "$status - 当前正在恢复下载"
                    isPreparing -> "当前正在恢复下载"
                    else -> status
                }
                val key = "${it.videoId}_${it.episodeJi}"
                OfflineDownloadingItem(
                    it.workId,
                    it.videoId,
                    it.videoName,
                    it.episodeJi,
                    subtitle,
                    p,
                    it.isStopped,
                    it.isWaiting,
                    it.isJiId,
                    it.clarityIndex,
                    it.directUrl,
                    it.newChapter,
                    it.episodeIndex,
                    loadCoverUrl(it.videoName),
                    downloadedBytesByKey[key] ?: 0L,
                    totalBytesByKey[key] ?: -1L,
                    if (!it.isStopped && !it.isWaiting) (changedSpeed[it.workId] ?: speedByEpisodeKey[key] ?: 0) else 0
                )
            }
            adapter.update(list)
            // Emptiness is taken from the adapter after the update.
            updateEmptyState(adapter.itemCount == 0)
        }
    }

    /**
     * Stops the tick and drops the stale-progress records; the other maps end with the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        mainHandler.removeCallbacks(tickRunnable)
        completedAt.clear()
    }

    /**
     * The tick does not run while the screen is paused, so the 5-second check waits until
     * onResume.
     */
    override fun onPause() {
        super.onPause()
        mainHandler.removeCallbacks(tickRunnable)
    }

    /**
     * Rebuilds the list to pick up store changes made while paused, then restarts the tick.
     */
    override fun onResume() {
        super.onResume()
        try {
            refreshList()
            mainHandler.post(tickRunnable)
        } catch (_: Throwable) {}
    }

    private fun updateEmptyState(isEmpty: Boolean) {
        emptyView.visibility = if (isEmpty) View.VISIBLE else View.GONE
        recyclerView.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }

    /**
     * On each focus gain the navigation bar is set transparent again, replacing the colour
     * applyThemeColors gave it.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) setupWindow()
    }
}

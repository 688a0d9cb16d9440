/*
 * Shows the app's finished offline downloads as a list of groups, one for each folder under the
 * offline storage root, plus a line with used and free storage and a shortcut to the running
 * downloads. Opening the screen and each resume rescan the folders on the IO dispatcher. Group
 * sizes reuse values the adapter already holds, and only the missing ones are computed in a
 * cancellable follow-up job. While the screen is resumed, a main-thread runnable refreshes the
 * storage line once a second, and onPause and onDestroy stop it. Edit mode ties together the
 * selection state of the adapter, the bottom bar and the delete flow.
 */
package com.belmenia.app.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.StatFs
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.downloads.CompletedGroupAdapter
import app.downloads.CompletedGroupItem
import app.network.PlayerSettings
import com.belmenia.app.R
import com.belmenia.app.utils.ThemeManager
import com.belmenia.app.download.DownloadManager
import unlock.UnlockChecker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File
import java.util.Locale

class OfflineCacheActivity : AppCompatActivity() {

    // ── UI refs ───────────────────────────────────────────────────────────────
    private lateinit var tvStorageInfo: TextView
    private lateinit var btnEdit: TextView
    private lateinit var bottomBarCompleted: View
    private lateinit var btnSelectAll: TextView
    private lateinit var btnDeleteCompleted: TextView
    private lateinit var recyclerViewCompleted: RecyclerView
    private lateinit var emptyViewCompleted: View
    private lateinit var entryDownloading: View
    private lateinit var entryDownloadingSub: TextView

    // ── State ─────────────────────────────────────────────────────────────────
    private var editMode = false
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * A tap on a group passes its folder's absolute path, the video id and the folder name to
     * LocalCacheActivity.
     */
    private val adapter = CompletedGroupAdapter { item ->
        val intent = android.content.Intent(this, LocalCacheActivity::class.java)
        intent.putExtra("videoDir", item.dir.absolutePath)
        intent.putExtra("videoId", item.videoId)
        intent.putExtra("videoName", item.videoName)
        startActivity(intent)
    }

    /**
     * Job computing the directory sizes of the completed list.
     */
    private var downloadJob: Job? = null

    /**
     * Each run reposts itself 1000 ms later, so the loop keeps going until removeCallbacks is
     * called. Each tick launches a fresh coroutine that walks the whole offline tree.
     */
    private val refreshRunnable = object : Runnable {
        override fun run() {
            loadStorageInfo()
            mainHandler.postDelayed(this, 1000)
        }
    }

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        // setContentView must come before applyTransparentNavBar, setupInsets and all the
        // findViewById calls below, because each of them needs the inflated views.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.p)
        applyTransparentNavBar()
        setupInsets()
        // Any failure in theming, such as a bad color string from PlayerSettings, is swallowed, so
        // the screen still binds its views with default colors.
        try {
            val tm = ThemeManager.Instance.getInstance(this)
            // The light branch sets light system-bar icons on the bar color from PlayerSettings.
            // The dark branch clears those flags on a fixed dark color.
            if (tm.isLightMode()) {
                val bgColor = PlayerSettings.getRequestVideoBgColor(this)
                // This overwrites the transparent navigation bar set just above, and
                // onWindowFocusChanged later sets it transparent again.
                window.statusBarColor = bgColor
                window.navigationBarColor = bgColor
                // API 30 and newer use WindowInsetsController with a mask. Older versions OR the
                // legacy light-bar flags into systemUiVisibility.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    window.insetsController?.setSystemBarsAppearance(
                        android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or android.view.WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                        android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or android.view.WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
                    )
                } else {
                    window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or (android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or android.view.View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
                }

                val tintColor = android.graphics.Color.parseColor(PlayerSettings.getTintBlack(this))
                val textBlackColor = android.graphics.Color.parseColor(PlayerSettings.getTextBlack(this))

                findViewById<android.widget.LinearLayout>(R.id.d7)?.setBackgroundColor(bgColor)
                findViewById<android.widget.ImageView>(R.id.Y)?.imageTintList = android.content.res.ColorStateList.valueOf(tintColor)
                findViewById<android.widget.TextView>(R.id.X8)?.setTextColor(textBlackColor)
                
                findViewById<android.widget.TextView>(R.id.k0)?.setTextColor(textBlackColor)
                findViewById<android.widget.TextView>(R.id.A0)?.setTextColor(textBlackColor)
                findViewById<android.widget.TextView>(R.id.h0)?.setTextColor(textBlackColor)
                
                findViewById<View>(R.id.x)?.setBackgroundColor(android.graphics.Color.parseColor("#FFFFFF"))
                findViewById<View>(R.id.w)?.setBackgroundColor(android.graphics.Color.parseColor("#FFFFFF"))
                findViewById<View>(R.id.y)?.setBackgroundColor(android.graphics.Color.parseColor("#10686868"))
                findViewById<View>(R.id.z)?.setBackgroundColor(android.graphics.Color.parseColor("#10686868"))

                findViewById<View>(R.id.F2)?.setBackgroundResource(R.drawable.U0)
                findViewById<android.widget.TextView>(R.id.J2)?.setTextColor(textBlackColor)
                findViewById<android.widget.TextView>(R.id.I2)?.setTextColor(android.graphics.Color.parseColor(PlayerSettings.getTextGray(this)))
                findViewById<android.widget.ImageView>(R.id.H2)?.imageTintList = android.content.res.ColorStateList.valueOf(tintColor)
                findViewById<android.widget.ImageView>(R.id.G2)?.imageTintList = android.content.res.ColorStateList.valueOf(tintColor)
                
                findViewById<android.widget.TextView>(R.id.Yb)?.setTextColor(android.graphics.Color.parseColor(PlayerSettings.getTextGray(this)))
            } else {
                window.statusBarColor = android.graphics.Color.parseColor("#121212")
                window.navigationBarColor = android.graphics.Color.parseColor("#121212")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // An appearance of 0 with both light flags in the mask turns the light status
                    // and navigation icons off.
                    window.insetsController?.setSystemBarsAppearance(
                        0,
                        android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or android.view.WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
                    )
                } else {
                    // The AND with the inverted flags clears only the two light-bar bits and keeps
                    // every other visibility flag.
                    window.decorView.systemUiVisibility = window.decorView.systemUiVisibility and
                            (android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or android.view.View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR).inv()
                }
                findViewById<android.widget.LinearLayout>(R.id.d7)?.setBackgroundColor(android.graphics.Color.parseColor("#121212"))
                findViewById<View>(R.id.w)?.setBackgroundColor(android.graphics.Color.parseColor("#1E1E1E"))
            }
        } catch (e: Throwable) {}
        tvStorageInfo = findViewById(R.id.Yb)
        btnEdit = findViewById(R.id.k0)
        bottomBarCompleted = findViewById(R.id.w)
        btnSelectAll = findViewById(R.id.A0)
        btnDeleteCompleted = findViewById(R.id.h0)
        recyclerViewCompleted = findViewById(R.id.K6)
        emptyViewCompleted = findViewById(R.id.A2)
        entryDownloading = findViewById(R.id.F2)
        entryDownloadingSub = findViewById(R.id.I2)

        recyclerViewCompleted.layoutManager = LinearLayoutManager(this)
        recyclerViewCompleted.adapter = adapter
        // With no item animator, the frequent updateSize calls redraw rows without animation.
        recyclerViewCompleted.itemAnimator = null

        // Click listeners
        findViewById<View>(R.id.Y).setOnClickListener { onBackClick(it) }
        entryDownloading.setOnClickListener { onDownloadingClick(it) }
        btnEdit.setOnClickListener { onEditClick(it) }
        btnSelectAll.setOnClickListener { onSelectAllClick(it) }
        btnDeleteCompleted.setOnClickListener { onDeleteCompletedClick(it) }
        // On first start this load runs, and onResume then reloads again right after; the second
        // call cancels the first call's size job.
        reloadCompletedList()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the callback stops the once-a-second storage refresh from posting to a finished
        // activity.
        mainHandler.removeCallbacks(refreshRunnable)
        downloadJob?.cancel()
    }
    override fun onPause() {
        super.onPause()
        // onResume posts the runnable again, so the loop runs only while the screen is in the
        // foreground.
        mainHandler.removeCallbacks(refreshRunnable)
    }

    override fun onResume() {
        super.onResume()
        try {
            // The reload picks up groups added or deleted elsewhere, for example after returning
            // from LocalCacheActivity or DownloadingActivity.
            reloadCompletedList()
            updateDownloadingSubtitle()
            mainHandler.post(refreshRunnable)
        } catch (_: Throwable) {
        }
    }

    private fun applyTransparentNavBar() {
        try {
            // Drawing edge to edge is what makes setupInsets' padding needed: content would
            // otherwise sit under the system bars.
            WindowCompat.setDecorFitsSystemWindows(window, false)
            window.navigationBarColor = Color.TRANSPARENT
        } catch (_: Throwable) {
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // This runs again on regaining focus because the theme code in onCreate replaces the
            // transparent navigation bar color.
            applyTransparentNavBar()
        }
    }


    /**
     * Closes the screen.
     */
    fun onBackClick(view: View) {
        finish()
    }

    /**
     * Opens the screen with the running download tasks.
     */
    fun onDownloadingClick(view: View) {
        startActivity(Intent(this, DownloadingActivity::class.java))
    }

    /**
     * Toggles edit mode.
     */
    fun onEditClick(view: View) {
        // The label, the bottom bar's visibility and the adapter's selection mode all follow this
        // one flag and must change together.
        editMode = !editMode
        btnEdit.text = if (editMode) "取消" else "编辑"
        bottomBarCompleted.visibility = if (editMode) View.VISIBLE else View.GONE
        adapter.setSelectionMode(editMode)
        if (!editMode) {
            // Leaving edit mode resets the select-all label, so the next edit session starts from
            // the "select all" state.
            btnSelectAll.text = "全选"
        }
    }

    /**
     * Selects or deselects all cached videos.
     */
    fun onSelectAllClick(view: View) {
        // The decision is taken from the adapter's current state, so selecting every item one by
        // one also flips this button to the deselect action.
        val allSelected = adapter.isAllSelected
        if (allSelected) {
            adapter.deselectAll()
            btnSelectAll.text = "全选"
        } else {
            adapter.selectAll()
            btnSelectAll.text = "取消全选"
        }
    }

    /**
     * Asks for confirmation before deleting the selected cached videos.
     */
    fun onDeleteCompletedClick(view: View) {
        // The list is captured now, and the dialog's confirm button deletes exactly these items
        // even if the selection changes meanwhile.
        val selected = adapter.getSelectedItems()
        if (selected.isEmpty()) {
            Toast.makeText(this, "请先选择要删除的缓存", Toast.LENGTH_SHORT).show()
            return
        }
        AlertDialog.Builder(this)
            .setTitle("删除缓存")
            .setMessage("确定删除选中的 ${selected.size} 个缓存？此操作不可恢复。")
            .setPositiveButton("确定删除") { _, _ -> deleteSelected(selected) }
            .setNegativeButton("取消", null)
            .show()
    }

    /**
     * Deletes the selected cache directories and leaves edit mode.
     */
    private fun deleteSelected(selected: List<CompletedGroupItem>) {
        for (item in selected) {
            // Each step has its own try, so a failed delete or unlock call neither stops the other
            // step nor skips the remaining items.
            try { item.dir.deleteRecursively() } catch (_: Throwable) {}
            try { UnlockChecker.unlock(this, item.videoId) } catch (_: Throwable) {}
        }
        // After deleting, this resets the same state onEditClick would, then rescans the folders
        // so that removed groups drop out.
        editMode = false
        btnEdit.text = "编辑"
        bottomBarCompleted.visibility = View.GONE
        adapter.setSelectionMode(false)
        reloadCompletedList()
        // The success toast is shown whatever the individual deletes returned.
        Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show()
    }

    // ── Window insets ─────────────────────────────────────────────────────────

    /**
     * Applies the system bar insets to the root view and the bottom bar.
     */
    private fun setupInsets() {
        try {
            val rootView = findViewById<View>(R.id.d7)
            if (rootView == null) return

            // The original paddings and margin are captured once, outside the listener, so each
            // inset pass adds to the base values instead of piling up on earlier passes.
            val paddingStart = rootView.paddingLeft
            val paddingTop = rootView.paddingTop
            val paddingEnd = rootView.paddingRight
            val paddingBottom = rootView.paddingBottom

            val bottomBar = findViewById<View>(R.id.w)
            val lp = bottomBar?.layoutParams as? ViewGroup.MarginLayoutParams
            val originalBottomMargin = lp?.bottomMargin ?: 0

            val bPaddingStart = bottomBar?.paddingLeft ?: 0
            val bPaddingTop = bottomBar?.paddingTop ?: 0
            val bPaddingEnd = bottomBar?.paddingRight ?: 0
            val bPaddingBottom = bottomBar?.paddingBottom ?: 0

            ViewCompat.setOnApplyWindowInsetsListener(rootView) { v, insets ->
                val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                
                // The system-bar insets are added on every side of the root, which keeps content
                // clear of the status and navigation bars.
                v.setPadding(
                    paddingStart + bars.left,
                    paddingTop + bars.top,
                    paddingEnd + bars.right,
                    paddingBottom + bars.bottom
                )
                
                // The bar's bottom margin shrinks by the inset while its bottom padding grows by
                // the same amount. With a 0 margin and a 48 px inset, the margin becomes -48 and
                // the padding grows by 48: the background reaches under the navigation bar while
                // its buttons stay above it.
                bottomBar?.let { bb ->
                    (bb.layoutParams as? ViewGroup.MarginLayoutParams)?.let { blp ->
                        if (blp.bottomMargin != originalBottomMargin - bars.bottom) {
                            blp.bottomMargin = originalBottomMargin - bars.bottom
                            bb.layoutParams = blp
                        }
                    }
                    
                    bb.setPadding(
                        bPaddingStart,
                        bPaddingTop,
                        bPaddingEnd,
                        bPaddingBottom + bars.bottom
                    )
                }
                
                // The insets are returned unconsumed, so child views still receive them.
                insets
            }
        } catch (_: Throwable) {
        }
    }

    // ── Data loading ──────────────────────────────────────────────────────────

    private fun updateEmptyState(empty: Boolean) {
        emptyViewCompleted.visibility = if (empty) View.VISIBLE else View.GONE
        recyclerViewCompleted.visibility = if (empty) View.GONE else View.VISIBLE
    }

    private fun reloadCompletedList() {
        // Only the previous size job is cancelled here; the scan coroutine launched below is not
        // tracked.
        downloadJob?.cancel()
        lifecycleScope.launch {
            // Reuse the sizes the adapter has already computed.
            val priorSizes = adapter.getSizesByPath()

            // The scan and the sort, newest folder modification time first, run on the IO
            // dispatcher. Results are applied on the main thread.
            val base = withContext(Dispatchers.IO) {
                scanCacheList(this@OfflineCacheActivity)
                    .sortedByDescending { it.dir.lastModified() }
                    .map { item ->
                        val size = priorSizes[item.dir.absolutePath] ?: return@map item
                        // A group with no known size keeps totalSize -1 through the early
                        // return@map. A size is reused only when the stored value is 0 or more.
                        if (size >= 0) item.copy(totalSize = size) else item
                    }
            }

            adapter.update(base)
            updateEmptyState(base.isEmpty())

            // A totalSize below zero marks a group whose size still has to be computed.
            val needCalc = base.filter { it.totalSize < 0 }
            if (needCalc.isNotEmpty()) {
                downloadJob = lifecycleScope.launch {
                    // Sizes are computed one group at a time, and each result reaches the adapter
                    // as soon as it is ready, keyed by the folder's absolute path.
                    for (item in needCalc) {
                        val size = withContext(Dispatchers.IO) {
                            // A walk that throws counts as 0 bytes, so the row gets a size instead
                            // of staying unknown.
                            try { item.dir.walk().filter { it.isFile }.map { it.length() }.sum() } catch (_: Throwable) { 0L }
                        }
                        // This check drops a size computed after the job was cancelled by a newer
                        // reload.
                        if (!isActive) break
                        adapter.updateSize(item.dir.absolutePath, size)
                    }
                }
            }
        }
    }

    private fun scanCacheList(context: Context): List<CompletedGroupItem> {
        // The offline folder in app-specific external storage is used; the internal files
        // directory is the fallback when getExternalFilesDir returns null.
        val root = context.getExternalFilesDir("offline") ?: context.filesDir
        val out = mutableListOf<CompletedGroupItem>()
        // Each direct subfolder of the root is one group. Its subfolders are the individual
        // videos, and files at the group level are ignored.
        val taskDirs = File(root, "").listFiles()?.filter { it.isDirectory }.orEmpty()
        for (taskDir in taskDirs) {
            val videoDirs = taskDir.listFiles()?.filter { it.isDirectory }.orEmpty()
            val videos = videoDirs.filter { dir ->
                dir.hasDownloadedVideo()
            }
            val count = videos.size
            val videoJson = File(taskDir, "video.json")
            var fengmiantu = ""
            // A missing or unreadable video.json gives video id 0 and an empty cover URL. The
            // cover value stays as parsed if optInt runs after it.
            val videoId = if (videoJson.exists()) {
                try {
                    val json = JSONObject(videoJson.readText())
                    fengmiantu = json.optString("fengmiantu", "")
                    json.optInt("videoId", 0)
                } catch (_: Throwable) { 0 }
            } else 0
            // Groups without a single video that passes hasDownloadedVideo are left out, so
            // half-finished groups do not show.
            if (count > 0) {
                out.add(
                    CompletedGroupItem(
                        videoId = videoId,
                        videoName = taskDir.name,
                        totalSize = -1L,
                        count = count,
                        dir = taskDir,
                        coverUrl = fengmiantu
                    )
                )
            }
        }
        return out
    }

    private fun updateDownloadingSubtitle() {
        try {
            val tasks = DownloadManager.getTasks(this)
            val n = tasks.size
            // Zero tasks, and any failure reading the task list, both show the "no tasks" text.
            entryDownloadingSub.text = if (n <= 0) "暂无下载任务" else "$n 个任务下载中"
        } catch (_: Throwable) {
            entryDownloadingSub.text = "暂无下载任务"
        }
    }

    private fun loadStorageInfo() {
        lifecycleScope.launch {
            try {
                val info = withContext(Dispatchers.IO) {
                    val root = getExternalFilesDir("offline") ?: filesDir
                    // Used space is the sum of every regular file under the offline root, counted
                    // again on each one-second tick.
                    val used = root.walk().filter { it.isFile }.map { it.length() }.sum()
                    val stat = StatFs(root.absolutePath)
                    // Free space is the available blocks times the block size of the volume that
                    // holds the root.
                    val free = stat.availableBlocksLong * stat.blockSizeLong
                    Pair(formatSize(used), formatSize(free))
                }
                // If anything above throws, the text keeps its previous value.
                tvStorageInfo.text = "已缓存 ${info.first}  剩余 ${info.second} 可用"
            } catch (_: Throwable) {
            }
        }
    }

    /**
     * The thresholds are powers of 1024. For example, 1536 bytes gives "2 KB", 1,572,864 gives
     * "1.5 MB" and 1000 gives "1000 B".
     */
    private fun formatSize(bytes: Long): String = when {
        bytes >= 1024L * 1024L * 1024L -> String.format(Locale.US, "%.2f G", bytes / (1024.0 * 1024.0 * 1024.0))
        bytes >= 1024L * 1024L -> String.format(Locale.US, "%.1f MB", bytes / (1024.0 * 1024.0))
        bytes >= 1024L -> String.format(Locale.US, "%.0f KB", bytes / 1024.0)
        else -> "$bytes B"
    }

    private fun File.hasDownloadedVideo(): Boolean {
        // A video folder counts only if it has its own video.json.
        if (!File(this, "video.json").exists()) {
            return false
        }
        // A local playlist alone is enough to count the folder as downloaded.
        if (File(this, "index_local.m3u8").exists()) {
            return true
        }

        // Otherwise any other regular file counts. The names are lowercased with Locale.US, so the
        // three metadata names are excluded in any case, and a null listFiles result counts as
        // empty.
        return listFiles().orEmpty().any { file ->
            file.isFile && when (file.name.lowercase(Locale.US)) {
                "index_local.m3u8", "video.json", ".nomedia" -> false
                else -> true
            }
        }
    }
}

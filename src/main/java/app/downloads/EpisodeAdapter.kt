/*
 * Binds downloaded episode directories to list rows. Each row's title, size or progress bar,
 * remark, cover, episode label and watch percentage come from a LocalEpisodeItem plus video.json
 * files read from the episode directory and its parent on every bind. The caller replaces the item
 * list through update, and size or watch progress can be refreshed alone through string payloads
 * without a full rebind. In selection mode checkboxes are shown and a row tap toggles the item's
 * selected flag instead of calling onClick. Colors, backgrounds and the checkbox drawable follow
 * ThemeManager's light mode, with PlayerSettings supplying the light-mode text color.
 */
package app.downloads

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belmenia.app.R
import com.belmenia.app.utils.ThemeManager
import java.io.File
import app.network.PlayerSettings
import app.store.ImageLoader

/**
 * 下载子集列表适配器。
 * 功能：展示标题、大小信息、备注、封面、集标题、观看进度与选择状态；支持多选与回调。
 * 多主题：根据主题模式切换背景资源、文本颜色与复选框底图。
 */
class EpisodeAdapter(private val onClick: (LocalEpisodeItem) -> Unit) : RecyclerView.Adapter<EpisodeViewHolder>() {
    /**
     * Exposed directly; code that changes it outside update must notify the adapter itself,
     * because click handlers index into it by the holder's current adapter position.
     */
    val items = mutableListOf<LocalEpisodeItem>()
    /**
     * When true, checkboxes are shown and row taps toggle selection; it changes only through
     * setSelectionMode, which rebinds every row.
     */
    private var selectionMode: Boolean = false
    private fun dpToPx(dp: Int, view: View): Int {
        val density = view.resources.displayMetrics.density
        // Rounds to the nearest pixel: 6 dp at density 2.75 gives 16.5 + 0.5 = 17 px.
        return (dp * density + 0.5f).toInt()
    }

    /** 动态调整标题底边距：单行保留间距，多行去掉间距 */
    private fun adjustTitleMargin(holder: EpisodeViewHolder) {
        // Only a title inside a LinearLayout is adjusted; any other parent leaves the margin
        // untouched.
        val params = holder.title.layoutParams as? LinearLayout.LayoutParams ?: return
        val desiredBottom = if (holder.title.lineCount > 1) 0 else dpToPx(6, holder.title)
        // Assigning layoutParams requests a new layout, so it is skipped when the margin already
        // matches.
        if (params.bottomMargin != desiredBottom) {
            params.bottomMargin = desiredBottom
            holder.title.layoutParams = params
        }
    }

    /**
     * 绑定一条数据到 ViewHolder，包括标题、大小、备注、封面、集标题、观看进度、选择复选框与主题色。
     */
    private fun bindItem(holder: EpisodeViewHolder, position: Int) {
        // A full bind reads the episode's own video.json and the parent's, and bindWatchProgress
        // may read both again.
        val item = items[position]
        holder.title.text = item.videoName
        // 布局完成后再调整，确保行数正确时才应用边距
        holder.title.post { adjustTitleMargin(holder) }
        bindSize(holder, item)
        // A missing file, bad JSON or missing key all yield null here, and null or empty shows the
        // default cached text.
        val remarkText = try {
            val videoJson = File(item.dir, "video.json")
            if (videoJson.exists()) {
                val obj = org.json.JSONObject(videoJson.readText())
                obj.optString("episode_beizhu", null)
            } else null
        } catch (_: Throwable) { null }
        holder.remark.text = if (remarkText.isNullOrEmpty()) "已缓存完成" else remarkText

        // 封面与分类：读取上一级目录下的 video.json，解析 fengmiantu 与 category 字段
        var catStr: String? = null
        try {
            val seasonJson = File(item.dir.parentFile, "video.json")
            // An empty URL means there is no cover and the R.drawable.T placeholder is shown; the
            // inner try keeps a loader failure from discarding a category already read.
            var coverUrl = ""
            if (seasonJson.exists()) {
                val obj = org.json.JSONObject(seasonJson.readText())
                coverUrl = obj.optString("fengmiantu", "")
                // 分类：缺失、为空或为 "null" 时按未知分类处理
                if (obj.has("category") && !obj.isNull("category")) {
                    val cat = obj.optString("category", "")
                    catStr = if (cat.isEmpty() || cat == "null") null else cat
                }
            }
            try {
                if (coverUrl.isNotEmpty()) {
                    val ctx = holder.itemView.context
                    ImageLoader.getInstance(ctx).load(coverUrl, holder.cover, R.drawable.T)
                } else {
                    holder.cover.setImageResource(R.drawable.T)
                }
            } catch (_: Throwable) {
                holder.cover.setImageResource(R.drawable.T)
            }
        } catch (_: Throwable) {
            // 读取失败时显示占位图，分类按未知处理
            catStr = null
            holder.cover.setImageResource(R.drawable.T)
        }
        // A null catStr makes formatTitle treat the item as an unknown category, so only all-digit
        // names become numbered labels.
        holder.category.text = formatTitle(item, catStr)
        bindWatchProgress(holder, item)

        // 多选
        holder.check.visibility = if (selectionMode) android.view.View.VISIBLE else android.view.View.GONE
        holder.check.isChecked = item.selected
        // Listeners are set again on every bind and read bindingAdapterPosition at click time, so
        // a recycled or moved holder acts on the item it currently shows; NO_POSITION means the
        // row is being removed.
        holder.check.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            // Only the model flag changes, since the box already shows its new state and needs no
            // rebind.
            items[pos].selected = holder.check.isChecked
        }

        holder.itemView.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            val it = items[pos]
            if (selectionMode) {
                it.selected = !it.selected
                // Rebinding the row makes the checkbox show the toggled flag.
                notifyItemChanged(pos)
            } else {
                onClick(it)
            }
        }

        // 主题联动：根据主题模式切换文本颜色、复选框底图与背景资源
        try {
            val ctx = holder.itemView.context
            val lightMode = ThemeManager.getInstance(ctx).isLightMode()
            if (lightMode) {
                PlayerSettings.refresh(ctx)
                val textBlack = android.graphics.Color.parseColor(PlayerSettings.getTextBlack(ctx))
                holder.itemView.setBackgroundResource(R.drawable.U0)
                holder.title.setTextColor(textBlack)
                holder.remark.setTextColor(textBlack)
                holder.size.setTextColor(textBlack)
                holder.category.setTextColor(textBlack)
                holder.watchProgress.setTextColor(textBlack)
                val checkOn = ContextCompat.getDrawable(ctx, R.drawable.Y0)
                holder.check.setButtonDrawable(checkOn)
                // 取消 tint
                holder.check.buttonTintList = null
            } else {
                holder.itemView.setBackgroundResource(R.drawable.T0)
                val grey = android.graphics.Color.parseColor("#d9d9d9")
                // Same grey as the other texts but with 0x90 alpha, about 56% opacity, used for
                // the remark only.
                val greyAlpha90 = android.graphics.Color.parseColor("#90d9d9d9")
                holder.title.setTextColor(grey)
                holder.remark.setTextColor(greyAlpha90)
                holder.size.setTextColor(grey)
                holder.category.setTextColor(grey)
                holder.watchProgress.setTextColor(grey)
            }
        } catch (_: Throwable) {}
    }

    /**
     * payload 更新：仅刷新大小或仅刷新观看进度。
     */
    private fun bindItemWithPayloads(holder: EpisodeViewHolder, position: Int, payloads: MutableList<Any>) {
        // A partial update happens only when the payloads hold exactly one of the two kinds; both
        // together, any other payload or an empty list go to super, which calls the two-argument
        // onBindViewHolder and so a full bindItem.
        if (payloads.isNotEmpty() && payloads.contains("payload_size") && !payloads.contains("payload_watched")) {
            val item = items[position]
            bindSize(holder, item)
            return
        }
        if (payloads.isNotEmpty() && payloads.contains("payload_watched") && !payloads.contains("payload_size")) {
            val item = items[position]
            bindWatchProgress(holder, item)
            return
        }
        super.onBindViewHolder(holder, position, payloads)
    }

    /**
     * 绑定大小信息：大小小于 0 时显示进度条，否则显示 MB 大小字符串。
     */
    private fun bindSize(holder: EpisodeViewHolder, item: LocalEpisodeItem) {
        // A negative sizeBytes swaps the size text for the progress bar; zero and above show a
        // size.
        if (item.sizeBytes < 0) {
            holder.size.visibility = android.view.View.GONE
            holder.progress.visibility = android.view.View.VISIBLE
        } else {
            holder.progress.visibility = android.view.View.GONE
            holder.size.visibility = android.view.View.VISIBLE
            // Locale.US keeps a dot as the decimal separator: 5,242,880 bytes / 1,048,576 gives
            // 5.0 MB.
            holder.size.text = java.lang.String.format(java.util.Locale.US, "%.1f MB", item.sizeBytes / (1024.0 * 1024.0))
        }
    }

    /**
     * 绑定观看进度：读取 SharedPreferences 百分比并根据规则显示/隐藏。
     */
    private fun bindWatchProgress(holder: EpisodeViewHolder, item: LocalEpisodeItem) {
        val ctx = holder.itemView.context
        try {
            // 使用季目录 video.json 读取视频ID
            val seasonJson = File(item.dir.parentFile, "video.json"); val vodId = (try { if (seasonJson.exists()) org.json.JSONObject(seasonJson.readText()).optInt("videoId", 0) else 0 } catch (_: Throwable) { 0 })
            // 集索引：优先使用 episodeIndex，缺失时读取本集 video.json 的 episode_index
            val idx = if (item.episodeIndex != Int.MAX_VALUE) item.episodeIndex else run {
                    try {
                        val videoJsonFile = File(item.dir, "video.json")
                        if (videoJsonFile.exists()) org.json.JSONObject(videoJsonFile.readText()).optInt("episode_index", Int.MAX_VALUE) else Int.MAX_VALUE
                    } catch (_: Throwable) { Int.MAX_VALUE }
                }
            // 读取百分比进度（0=未看）
            var percent = 0
            // The stored percentage is read only with a positive video id and a known,
            // non-negative index; otherwise percent stays 0 and the label is hidden.
            if (vodId > 0 && idx != Int.MAX_VALUE && idx >= 0) {
                val prefs = ctx.getSharedPreferences("local_episode_progress", android.content.Context.MODE_PRIVATE)
                // For videoId 123 and index 4 the key is 123_4_pct.
                val key = "${vodId}_${idx}_pct"
                percent = prefs.getInt(key, 0)
            }
            // Zero means unwatched, and it and any value above 100 hide the label.
            val shouldShow = percent in 1..100
            if (shouldShow) {
                    holder.watchProgress.text = " / 已看" + percent.toString() + "%"
                    holder.watchProgress.visibility = android.view.View.VISIBLE
            } else {
                holder.watchProgress.text = ""
                holder.watchProgress.visibility = android.view.View.GONE
            }
        } catch (_: Throwable) { holder.watchProgress.visibility = android.view.View.GONE; return }
        // 主题联动：同步颜色
        try {
            // The theme color is applied here as well because payload updates run this method
            // without bindItem's theme block.
            if (ThemeManager.getInstance(ctx).isLightMode()) {
                val textColor = android.graphics.Color.parseColor(PlayerSettings.getTextBlack(ctx))
                holder.watchProgress.setTextColor(textColor)
            } else {
                holder.watchProgress.setTextColor(android.graphics.Color.parseColor("#d9d9d9"))
            }
        } catch (_: Throwable) {}
    }

    /**
     * 外部调用：刷新观看进度（payload 方式）。
     */
    fun refreshWatched() {
        // Sends payload_watched to every row, so bound rows rerun only bindWatchProgress.
        if (items.isEmpty()) return
        notifyItemRangeChanged(0, items.size, "payload_watched")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.j1, parent, false)
        return EpisodeViewHolder(v)
    }

    override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int) {
        bindItem(holder, position)
    }

    override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int, payloads: MutableList<Any>) {
        bindItemWithPayloads(holder, position, payloads)
    }

    override fun getItemCount(): Int = items.size

    fun update(newItems: List<LocalEpisodeItem>) {
        // Replaces the whole list and rebinds every row; the new items keep the selected flags
        // they arrive with.
        items.clear(); items.addAll(newItems); notifyDataSetChanged()
    }

    /** 切换多选模式并刷新视图显示/隐藏复选框。 */
    fun setSelectionMode(enabled: Boolean) {
        selectionMode = enabled; notifyDataSetChanged()
    }

    /** 全选/全不选所有项并刷新视图。 */
    fun selectAll() { for (i in items.indices) items[i].selected = true; notifyDataSetChanged() }
    fun deselectAll() { for (i in items.indices) items[i].selected = false; notifyDataSetChanged() }

    /** 列表非空且所有项均已选中时返回 true。 */
    fun isAllSelected(): Boolean = items.isNotEmpty() && items.all { it.selected }

    /** 返回当前选中的文件目录集合。 */
    fun getSelectedFiles(): List<File> = items.filter { it.selected }.map { it.dir }

    /**
     * 按目录绝对路径定位并更新大小。
     */
    fun updateSize(absPath: String, size: Long) {
        // Items are matched by absolute directory path; only the first match is updated, and an
        // unknown path is ignored.
        val idx = items.indexOfFirst { it.dir.absolutePath == absPath }
        if (idx >= 0) {
            val old = items[idx]
            if (old.sizeBytes != size) {
                // sizeBytes is immutable, so the item is replaced by a copy that keeps its
                // selected flag; an unchanged size sends no notification.
                items[idx] = old.copy(sizeBytes = size)
                notifyItemChanged(idx, "payload_size")
            }
        }
    }
}

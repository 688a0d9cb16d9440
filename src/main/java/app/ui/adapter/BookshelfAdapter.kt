/*
 * Shows bookshelf entries in a RecyclerView, with one optional footer row after the last entry.
 * Each entry row is filled from its item straight away, except the progress line: that line gets a
 * placeholder, and a main-thread coroutine then fills it from the watch history. A per-holder
 * token drops lookups that finish after the row has been rebound to another item. Tapping a row
 * either toggles its id in the selection set, in selection mode, or opens the video player and
 * resumes from history when history exists. The item list, selected ids, selection mode and footer
 * flag are private and change only through the adapter's public methods, which notify RecyclerView
 * of the rows they change.
 */
package app.ui.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.network.PlayerSettings
import app.store.ImageLoader
import com.belmenia.app.R
import com.belmenia.app.VideoPlayerDetailActivity
import com.belmenia.app.data.MangaItem
import com.belmenia.app.data.manager.HistoryManager
import com.belmenia.app.data.model.BookshelfItem
import com.belmenia.app.utils.ThemeManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 书架项目适配器
 */
class BookshelfAdapter(private val context: Context, bookshelfItems: MutableList<BookshelfItem> = mutableListOf()) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // 数据列表
    private var items: MutableList<BookshelfItem> = bookshelfItems
    /**
     * Formats lastReadTime and addedTime as month-day plus hour:minute, with no year. The default
     * locale is fixed when the adapter is built.
     */
    private val dateFormat = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())

    // 已选择的ID集合
    private val selectedIds = mutableSetOf<String>()

    // UI状态
    private var selectionMode = false
    /**
     * The one nullable callback, set by setLongClickListener. A long press is consumed even while
     * it is still null.
     */
    private var longClickListener: ((BookshelfItem) -> Unit)? = null
    /**
     * When true, one extra row sits at position items.size. Change it only through
     * setFooterVisible, so that the insert or remove notification is sent.
     */
    private var footerVisible = false

    // FooterViewHolder 内部类
    class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemViewType(position: Int): Int {
        /**
         * Type 1 is the footer and 0 is every item row. Example: with 10 items and the footer
         * shown, positions 0–9 are type 0 and position 10 is type 1.
         */
        return if (position == items.size && footerVisible) 1 else 0
    }

    /**
     * The footer adds one to the count, so position items.size must be handled as the footer
     * everywhere.
     */
    override fun getItemCount(): Int = items.size + if (footerVisible) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            val view = LayoutInflater.from(context).inflate(R.layout.g1, parent, false)
            FooterViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.A0, parent, false)
            ItemViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The footer has nothing to bind. Every other holder comes from onCreateViewHolder as an
        // ItemViewHolder, so the cast holds and the position is below items.size.
        if (holder !is FooterViewHolder) ((holder as ItemViewHolder)).bind(items[position])
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val coverView: ImageView = itemView.findViewById(R.id.j5)
        val titleView: TextView = itemView.findViewById(R.id.p5)
        val chapterView: TextView = itemView.findViewById(R.id.H4)
        val timeView: TextView = itemView.findViewById(R.id.Gc)
        val progressView: TextView = itemView.findViewById(R.id.La) // 显示阅读进度
        val regionView: TextView = itemView.findViewById(R.id.g5)
        val updatedView: TextView = itemView.findViewById(R.id.o5)
        val descriptionView: TextView = itemView.findViewById(R.id.k5)
        val statusView: TextView = itemView.findViewById(R.id.Wb)
        val selectionBox: View = itemView.findViewById(R.id.X7)
        val checkView: TextView = itemView.findViewById(R.id.W7)
        /**
         * Increased on every bind. Each history lookup keeps the value it started with and writes
         * to the views only if that value still matches, so a recycled row never gets the old
         * item's progress.
         */
        private var bindToken = 0

        // 将 "mm:ss" 或 "hh:mm:ss" 解析为毫秒，无法解析时返回 0
        private fun parseDurationMs(durationStr: String?): Long {
            if (durationStr.isNullOrBlank()) return 0L
            return try {
                val parts = durationStr.trim().split(":")
                when (parts.size) {
                    // Example: "05:30" gives (5·60 + 30)·1000 = 330000 ms. Only the whole string
                    // is trimmed, so a part such as " 30" fails toInt and the catch returns 0.
                    2 -> {
                        val minutes = parts[0].toInt()
                        val seconds = parts[1].toInt()
                        ((minutes * 60L) + seconds) * 1000L
                    }
                    // Example: "1:02:03" gives (3600 + 120 + 3)·1000 = 3723000 ms. One part, or
                    // four or more parts, fall to the else branch and give 0.
                    3 -> {
                        val hours = parts[0].toInt()
                        val minutes = parts[1].toInt()
                        val seconds = parts[2].toInt()
                        ((hours * 3600L) + (minutes * 60L) + seconds) * 1000L
                    }
                    else -> 0L
                }
            } catch (e: Exception) {
                0L
            }
        }

        /**
         * Returning true marks the long press as handled, so Android does not also deliver a click
         * for the same gesture.
         */
        private fun onItemLongClick(adapter: BookshelfAdapter, item: BookshelfItem, view: View): Boolean {
            adapter.longClickListener?.invoke(item)
            return true
        }

        /**
         * In selection mode a tap only toggles the row's id, so the player cannot open while the
         * user is selecting.
         */
        private fun onItemClick(adapter: BookshelfAdapter, item: BookshelfItem, view: View) {
            if (adapter.selectionMode) {
                adapter.toggleSelection(item.mangaId)
            } else {
                // 直接进入视频播放页，并携带历史进度
                try {
                    // If the id is not numeric, or is zero or negative, the tap does nothing.
                    val idInt = item.mangaId.toIntOrNull() ?: 0
                    if (idInt > 0) {
                        // 获取该 Item 的历史记录进度
                        GlobalScope.launch(Dispatchers.Main) {
                            // Any failure in the history lookup or in startWithProgress drops to
                            // the catch below, which starts the same item from the beginning.
                            try {
                                val m = MangaItem(idInt)
                                val h = HistoryManager.getInstance(adapter.context).getHistoryByMangaId(idInt)
                                if (h != null) {
                                    // currentChapterIndex is passed as the episode index. The
                                    // text after "--" in the title is parsed as the play position.
                                    // Without "--", substringAfter returns "", so the position is
                                    // 0.
                                    val episodeIndex = h.currentChapterIndex
                                    val chapterTitle = h.currentChapterTitle ?: ""
                                    // bind shows the part before "--" as the episode label. So one
                                    // stored title carries both what the row displays and where
                                    // playback resumes.
                                    val cleaned = chapterTitle.substringAfter("--", "")
                                    val positionMs = parseDurationMs(cleaned)
                                    VideoPlayerDetailActivity.startWithProgress(adapter.context, m, episodeIndex, false, positionMs, null)
                                } else {
                                    // 未找到历史记录时从头播放
                                    VideoPlayerDetailActivity.start(adapter.context, m, null)
                                }
                            } catch (_: Exception) {
                                // 查询失败时从头播放
                                VideoPlayerDetailActivity.start(adapter.context, MangaItem(idInt), null)
                            }
                        }
                    }
                } catch (_: Exception) {
                }
            }
        }

        /**
         * Reassigns the click and long-click listeners on every call, so they always capture the
         * item the row currently shows.
         */
        fun bind(item: BookshelfItem) {
            // 标题
            val safeTitle = try {
                // Each field read is wrapped, so a getter that throws gives an empty string
                // instead of breaking the bind.
                item.mangaTitle
            } catch (e: Exception) {
                ""
            }
            titleView.text = safeTitle


            // 上次阅读章节
            val safeLastReadChapter = try {
                item.lastReadChapter
            } catch (e: Exception) {
                ""
            }

            if (safeLastReadChapter.isNotEmpty()) {
                chapterView.text = safeLastReadChapter
                chapterView.visibility = View.VISIBLE
            } else {
                chapterView.visibility = View.GONE
            }

            // 观看状态（异步查询历史记录）
            val token = ++bindToken
            try {
                // toInt throws for a non-numeric id. That skips the history lookup and goes to the
                // catch, which shows the added time instead.
                val idInt = item.mangaId.toInt()
                // 先显示默认值
                progressView.text = "看至"
                timeView.text = "00:00"
                timeView.visibility = View.VISIBLE

                // 读取历史记录并格式化显示
                GlobalScope.launch(Dispatchers.Main) {
                    try {
                        val h = HistoryManager.getInstance(context).getHistoryByMangaId(idInt)
                        // Another bind ran on this holder in the meantime, so this result belongs
                        // to an item the row no longer shows.
                        if (token != bindToken) return@launch
                        if (h == null) {
                            // 未观看：显示“未观看”，并将时间显示为空
                            progressView.text = "未观看"
                            timeView.text = ""
                            timeView.visibility = View.GONE
                        } else {
                            // The chapter title also serves as the progress record. The part
                            // before "--" is shown here, and onItemClick reads the part after it
                            // as the resume time.
                            val durText = h.currentChapterTitle ?: ""
                            if (durText.isEmpty()) {
                                // 无观看进度：显示最后阅读时间
                                val timeDisplay = dateFormat.format(java.util.Date(h.lastReadTime))
                                progressView.text = "看至"
                                timeView.text = timeDisplay
                                timeView.visibility = View.VISIBLE
                            } else {
                                // 获取分类
                                val category = try {
                                    item.fenlei
                                } catch (e: Exception) {
                                    ""
                                }

                                // 含 "--" 时只取其前面的部分
                                val rawDuration = if (durText.contains("--")) durText.substringBefore("--") else durText

                                // Example with durText "3--12:05": the first category group shows
                                // "第3集", and "综艺" shows the same. "电影" shows "3". Any other
                                // category, including an empty one, shows "3  12:05", with the
                                // separator replaced by two spaces.
                                val processedTimeStr = when (category) {
                                    "动漫", "电视剧", "剧集", "少儿" -> {
                                        // 剧集类：格式为 第N集
                                        "第${rawDuration}集"
                                    }
                                    "综艺" -> {
                                        // 综艺：纯数字时格式为 第N集
                                        if (rawDuration.isNotEmpty() && rawDuration.all { it.isDigit() }) {
                                            "第${rawDuration}集"
                                        } else {
                                            // 其他格式直接显示
                                            rawDuration
                                        }
                                    }
                                    "电影" -> {
                                        // 电影：原样显示
                                        rawDuration
                                    }
                                    else -> {
                                        // 默认：将 "--" 替换为空格后显示
                                        durText.replace("--", "  ")
                                    }
                                }

                                progressView.text = "看至"
                                timeView.text = processedTimeStr
                                timeView.visibility = View.VISIBLE
                            }

                        }
                    } catch (_: Exception) {
                        // 忽略查询错误，不打断 UI 流程
                    }
                }
            } catch (_: Exception) {
                // ID 无法解析则显示添加时间
                val fallbackTime = dateFormat.format(Date(item.addedTime))
                // This runs only when the id could not be parsed, so the row shows the item's
                // added time instead of its history.
                progressView.text = "看至"
                timeView.text = fallbackTime
                timeView.visibility = View.VISIBLE
            }

            // 地区
            val safeRegion = try {
                item.mangaRegion
            } catch (e: Exception) {
                ""
            }
            regionView.text = safeRegion

            // 更新状态
            val safeUpdatedTime = try {
                item.mangaUpdatedTime
            } catch (e: Exception) {
                ""
            }
            // An empty update time is replaced by a fixed label instead of being left blank.
            val updatedText = if (safeUpdatedTime.isEmpty()) "完结" else safeUpdatedTime
            updatedView.text = updatedText

            // 简介
            val safeDescription = try { item.mangaDescription } catch (_: Exception) { "" }
            descriptionView.text = if (safeDescription.isNotEmpty()) "简介：$safeDescription" else "简介：暂无简介"

            // 状态标签
            val safeStatus = try { item.mangaStatus } catch (_: Exception) { "" }
            // A null status and an empty status both hide the tag.
            if (!safeStatus.isNullOrEmpty()) {
                statusView.text = safeStatus
                statusView.visibility = View.VISIBLE
            } else {
                statusView.visibility = View.GONE
            }

            // 加载封面
            loadCover(item, coverView)

            // 主题处理：设置卡片与文本颜色
            try {
                val mgr = ThemeManager.getInstance(context)
                // Only a CardView root gets the background colour; any other root keeps its own.
                if (mgr.isCustomThemeEnabled()) {
                    // 使用自定义模块背景色和自定义文本颜色
                    (itemView as? CardView)?.setCardBackgroundColor(PlayerSettings.getModuleBgColor(context))
                    // parseColor throws on a malformed colour string. The empty catch then leaves
                    // the card already recoloured, but the title, progress and time colours
                    // unchanged.
                    val textBlack = Color.parseColor(PlayerSettings.getTextBlack(context))
                    titleView.setTextColor(textBlack)
                } else {
                    // 默认：深黑背景配浅色文本
                    (itemView as? CardView)?.setCardBackgroundColor(android.graphics.Color.parseColor("#121212"))
                    titleView.setTextColor(android.graphics.Color.parseColor("#d9d9d9"))
                }

                // 进度/时间文本
                progressView.setTextColor(android.graphics.Color.parseColor("#d9d9d9"))
                timeView.setTextColor(android.graphics.Color.parseColor("#d9d9d9"))
            } catch (_: Exception) {}

            // 选择状态
            val isSelected = selectedIds.contains(item.mangaId)

            // 设置选择框可见性
            selectionBox.visibility = if (selectionMode) View.VISIBLE else View.GONE

            // Colours are updated only while selecting. Outside selection mode the box is hidden,
            // so an old colour is not visible.
            if (selectionMode) {
                // 设置选择框背景颜色
                val backgroundColor = if (isSelected) 0xFFF2D791.toInt() else 0xFFCCCCCC.toInt()
                // Only a GradientDrawable background can be recoloured here. Any other background
                // keeps its colour, and only the check text changes.
                val backgroundDrawable = selectionBox.background
                if (backgroundDrawable is GradientDrawable) {
                    backgroundDrawable.setColor(backgroundColor)
                }

                // 设置勾号颜色：选中时白色，未选中时深色
                val checkColor = if (isSelected) 0xFFFFFFFF.toInt() else 0xFF333333.toInt()
                checkView.setTextColor(checkColor)
            }

            // 点击事件
            itemView.setOnClickListener { view ->
                onItemClick(this@BookshelfAdapter, item, view)
            }
            // 长按事件
            itemView.setOnLongClickListener { view ->
                onItemLongClick(this@BookshelfAdapter, item, view)
            }
        }
    }


    /**
     * 加载封面图片
     */
    private fun loadCover(item: BookshelfItem, imageView: ImageView) {
        // If the cover getter throws, the URL is empty, and it is still passed to the loader
        // together with the placeholder.
        val coverUrl = try {
            item.mangaCover
        } catch (e: Exception) {
            ""
        }


        try {
            // If the loader itself throws, the placeholder is set directly, so the view does not
            // keep the previous row's cover.
            ImageLoader.getInstance(context).loadImage(coverUrl, imageView, R.drawable.T)
        } catch (e: Exception) {
            imageView.setImageResource(R.drawable.T)
        }
    }

    /**
     * 设置长按监听器
     */
    fun setLongClickListener(listener: (BookshelfItem) -> Unit) {
        // Replaces any earlier listener, since only one is held.
        this.longClickListener = listener
    }

    /**
     * 切换选择模式
     * 退出时清空选择，并刷新全部
     */
    fun setSelectionMode(enabled: Boolean) {
        // Every row's selection box changes visibility, so the whole list is refreshed instead of
        // single rows.
        selectionMode = enabled

        // 如果退出选择模式，立即清空所有选择
        if (!enabled) {
            selectedIds.clear()
        }

        notifyDataSetChanged()
    }

    /**
     * 切换项目的选择状态
     */
    fun toggleSelection(id: String) {
        // The id is toggled in the set even when no row has it. Only the first row with a matching
        // id is redrawn.
        if (selectedIds.contains(id)) {
            selectedIds.remove(id)
        } else {
            selectedIds.add(id)
        }

        val index = items.indexOfFirst { it.mangaId == id }
        if (index != -1) {
            notifyItemChanged(index)
        }
    }

    /**
     * 全选或取消全选
     */
    fun selectAll(selectAll: Boolean) {
        // Select-all makes the set exactly the current items' ids. It drops selected ids that are
        // no longer listed, and duplicate ids become one entry.
        if (selectAll) {
            selectedIds.clear()
            selectedIds.addAll(items.map { it.mangaId })
        } else {
            selectedIds.clear()
        }
        notifyDataSetChanged()
    }

    /**
     * 替换所有项目
     */
    fun replaceItems(newItems: List<BookshelfItem>) {
        // Full refresh, because the old and new lists are not compared. A visible footer follows
        // the new items.
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    /**
     * 追加项目
     */
    fun appendItems(moreItems: List<BookshelfItem>) {
        // start is the old size, which is also where a visible footer sat. Example: with 20 items
        // plus the footer, appending 10 reports rows 20–29 as inserted, and the footer moves to
        // 30.
        val start = items.size
        items.addAll(moreItems)
        notifyItemRangeInserted(start, moreItems.size)
    }

    /**
     * 删除项目
     */
    fun removeItem(mangaId: String) {
        // Only the first matching row is removed. An unknown id changes nothing.
        val index = items.indexOfFirst { it.mangaId == mangaId }
        if (index != -1) {
            items.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    /**
     * 获取已选择的ID列表
     */
    fun getSelectedMangaIds(): List<String> {
        // A copy in the order the ids were added, since mutableSetOf keeps insertion order. Later
        // selection changes do not affect it.
        return selectedIds.toList()
    }
    companion object {
    }

    /**
     * 获取当前数据列表
     */
    fun getItems(): List<BookshelfItem> {
        // A copy, so callers cannot change the adapter's list without the matching notification.
        return items.toList()
    }

    // 控制是否显示底部加载更多卡片
    fun setFooterVisible(visible: Boolean) {
        // Skipping a repeated value avoids a second insert or remove for a footer that is already
        // in that state.
        if (footerVisible == visible) return
        footerVisible = visible
        // items.size is the footer's position both right after insertion and right before removal,
        // so one index serves both cases.
        if (visible) notifyItemInserted(items.size) else notifyItemRemoved(items.size)
    }
}

/*
 * Shows the reading history as a paged list with an optional loading footer, a multi-select mode
 * and diffed updates. Each entry's manhuaid serves as its stable item ID, its DiffUtil identity
 * and its selection key, so ids must be unique within the list. A full refresh goes through
 * updateHistories, paging appends go through addHistories, and setLoadingFooterVisible adds or
 * removes one extra trailing position. In selection mode a tap toggles the entry's id instead of
 * calling onItemClick, and long presses go to the optional long-click listener in either mode.
 */
package app.ui.adapter

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.network.PlayerSettings
import app.store.ImageLoader
import com.google.android.material.imageview.ShapeableImageView
import com.belmenia.app.R
import com.belmenia.app.data.model.ReadingHistory
import com.belmenia.app.utils.ThemeManager
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 阅读历史适配器
 * 支持多选
 */
class ReadingHistoryAdapter(
    private val onItemClick: (ReadingHistory) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    
    /**
     * These are the backing rows; when the footer is shown it sits at index histories.size, one
     * past the last entry.
     */
    private val histories = mutableListOf<ReadingHistory>()
    private val dateFormat = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())
    /**
     * Holds the ids of selected entries. They survive list updates and are cleared when selection
     * mode is turned off or when selectAll(false) is called.
     */
    private val selectedIds = mutableSetOf<Int>()
    private var isSelectionMode = false
    private var onLongClickListener: ((ReadingHistory) -> Unit)? = null
    /**
     * When true, getItemCount reports one extra position, which has view type 1.
     */
    private var hasLoadingFooter = false

    init {
        // Stable IDs come from getItemId, which returns manhuaid for entry rows and a fixed value
        // for the footer.
        setHasStableIds(true)
    }

    class LoadingFooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    
    class ReadingHistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val coverImage: ShapeableImageView = itemView.findViewById(R.id.j5)
        val titleView: TextView = itemView.findViewById(R.id.p5)
        val authorView: TextView = itemView.findViewById(R.id.g5)
        val statusView: TextView = itemView.findViewById(R.id.o5)
        val tagView: TextView = itemView.findViewById(R.id.Wb)
        val chapterView: TextView = itemView.findViewById(R.id.H4)
        val readButton: TextView = itemView.findViewById(R.id.La)
        val descriptionView: TextView = itemView.findViewById(R.id.k5)
        val selectionOverlay: View = itemView.findViewById(R.id.X7)
        val selectionIcon: android.widget.TextView = itemView.findViewById(R.id.W7)
    }
    
    fun updateHistories(newHistories: List<ReadingHistory>) {
        // Snapshots the current rows, because histories is cleared before dispatch while the diff
        // still needs the old items.
        val oldList = histories.toList()
        val newList = newHistories
        
        val diffCallback = ReadingHistoryDiffCallback(oldList, newList)
        // Runs the diff on the calling thread with move detection off. The contents are swapped
        // before dispatch, so any binds that the updates trigger read the new data.
        val diffResult = DiffUtil.calculateDiff(diffCallback, false)
        
        histories.clear()
        histories.addAll(newList)
        diffResult.dispatchUpdatesTo(this)
    }
    
    fun addHistories(newItems: List<ReadingHistory>) {
        // An empty page means there is nothing more to append, so the footer is removed and no
        // rows are inserted.
        if (newItems.isEmpty()) {
            setLoadingFooterVisible(false)
            return
        }
        val hadFooter = hasLoadingFooter
        val start = histories.size
        histories.addAll(newItems)

        hasLoadingFooter = false
        // The footer held position start, so that slot is reported as changed into the first new
        // entry and only the rest are inserted after it. For example, with 10 rows plus the footer
        // and 3 new items, position 10 changes and positions 11 and 12 are inserted.
        if (hadFooter) {
            notifyItemChanged(start)
            if (newItems.size > 1) {
                notifyItemRangeInserted(start + 1, newItems.size - 1)
            }
        } else {
            // Without a footer, every new item is a plain insertion at the old end; a start of 10
            // with 3 items inserts positions 10 to 12.
            notifyItemRangeInserted(start, newItems.size)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // View type 1 is the loading footer, matching getItemViewType; every other type gets a
        // history row.
        if (viewType == 1) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.g1, parent, false)
            return LoadingFooterViewHolder(view)
        }
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.f1, parent, false)
        return ReadingHistoryViewHolder(view)
    }
    
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // The footer has no data to bind.
        if (holder is LoadingFooterViewHolder) return
        val viewHolder = holder as ReadingHistoryViewHolder
        val history = histories[position]
        // This context also converts 4 dp to pixels for the cover corners, which gives 11 px at a
        // density of 2.75.
        val context = viewHolder.itemView.context
        
        // 设置圆角
        viewHolder.coverImage.shapeAppearanceModel = viewHolder.coverImage.shapeAppearanceModel
            .toBuilder()
            .setAllCornerSizes(4 * context.resources.displayMetrics.density)
            .build()
        
        viewHolder.titleView.text = history.manhuaming
        // An empty author or status string falls back to fixed display text.
        viewHolder.authorView.text = history.zuozhe.takeIf { it.isNotEmpty() } ?: "大陆"
        viewHolder.statusView.text = history.zhuangtai.takeIf { it.isNotEmpty() } ?: "完结"
        viewHolder.tagView.let { tagView ->
            // 防错：更广泛的防护，防止引用时程序崩溃
            val rawText = try { history.zhuangtai } catch (e: Exception) { "" } ?: ""
            // 逻辑：zhuangtai 为空或是纯数字则隐藏，否则显示并更改文本
            val displayText = rawText.trim()
            // The tag shows only non-numeric status text. "完结" is shown, while "12" or an empty
            // value hides the tag; the digit check runs on the trimmed text.
            val isNumericOrEmpty = rawText.isEmpty() || displayText.matches(Regex("^\\d+$"))
            if (isNumericOrEmpty) {
                tagView.visibility = View.GONE
            } else {
                tagView.text = rawText
                tagView.visibility = View.VISIBLE
            }
        }
        val chapter = history.currentChapterTitle ?: ""
        val category = try { history.fenlei } catch (e: Exception) { "" }
        // An empty chapter shows "00:00". Otherwise the episode before the first "--" is used. For
        // example, "3--12:05" becomes "第3集" for 动漫, "3" for 电影, and "3  12:05" for any other category.
        val formattedChapter = if (chapter.isEmpty()) {
            "00:00"
        } else {
            // 取 "--" 之前的集名（如 "2--12:05" -> "2"）
            val cleaned = if (chapter.contains("--")) chapter.substringBefore("--") else chapter
            // The category picks the format for the part before the first "--". For 综艺, only an
            // all-digit episode gets the 第…集 wrapper, so "12--08:00" gives "第12集" and "上--08:00"
            // gives "上".
            when (category) {
                "动漫", "剧集", "少儿", "电视剧" -> "第${cleaned}集"
                "综艺" -> {
                    val allDigits = cleaned.isNotEmpty() && cleaned.all { it.isDigit() }
                    if (allDigits) "第${cleaned}集" else cleaned
                }
                "电影" -> cleaned
                else -> chapter.replace("--", "  ")
            }
        }
        viewHolder.readButton.text = "看至"
        viewHolder.chapterView.text = formattedChapter
        viewHolder.descriptionView.text = "简介:${history.description.takeIf { it.isNotEmpty() } ?: "暂无简介"}"
        
        // 加载封面图片
        val cover = history.fengmiantu ?: ""
        val imageLoader = ImageLoader.getInstance(context)
        // The cover string is passed even when it is empty, and the placeholder resource is passed
        // every time.
        imageLoader.loadImage(cover, viewHolder.coverImage, R.drawable.T)
        
        // 防错：根据主题开关设置列表背景色和文字颜色
        try {
            // The catch keeps a bad colour string from failing the bind. If parseColor throws
            // here, the remaining colour calls for that row are skipped.
            val themeManager = ThemeManager.getInstance(context)
            if (themeManager.isCustomColorEnabled()) {
                // 已开启开关：设置背景色和文字颜色
                viewHolder.itemView.setBackgroundColor(PlayerSettings.getModuleBgColor(context))
                viewHolder.titleView.setTextColor(android.graphics.Color.parseColor(PlayerSettings.getTextBlack(context)))
            } else {
                // 未开启开关：使用默认颜色
                viewHolder.itemView.setBackgroundColor(android.graphics.Color.parseColor("#121212"))
                viewHolder.titleView.setTextColor(android.graphics.Color.parseColor("#d9d9d9"))
            }
            // 设置其他颜色
            viewHolder.readButton.setTextColor(android.graphics.Color.parseColor("#d9d9d9"))
            viewHolder.chapterView.setTextColor(android.graphics.Color.parseColor("#d9d9d9"))
        } catch (_: Exception) {}
        
        // 处理选择状态
        val isSelected = selectedIds.contains(history.manhuaid)
        // Overlay state is set on every bind so a recycled row doesn't keep an earlier selection
        // look. Outside selection mode the overlay is only hidden and its colours are left
        // unchanged.
        viewHolder.selectionOverlay.visibility = if (isSelectionMode) View.VISIBLE else View.GONE
        if (isSelectionMode) {
            
            // 设置背景色：选中时浅金色，未选中时淡灰色
            val bg = viewHolder.selectionOverlay.background
            // Only a GradientDrawable background is recoloured; any other drawable type keeps its
            // colour.
            if (bg is GradientDrawable) {
                val color = if (isSelected) {
                    0xFFF2D791.toInt() // 浅金色 (#F2D791)
                } else {
                    0xFFCCCCCC.toInt() // 淡灰色 (#CCCCCC)
                }
                bg.setColor(color)
            }
            
            // 设置图标文字颜色：选中时白色，未选中时深灰色
            viewHolder.selectionIcon.setTextColor(
                if (isSelected) {
                    0xFFFFFFFF.toInt() // 白色
                } else {
                    0xFF333333.toInt() // 深灰色
                }
            )
        }
        
        // 点击事件
        viewHolder.itemView.setOnClickListener {
            // Both listeners are set again on each bind, so a recycled row acts on the entry it
            // now shows.
            handleItemClick(history, viewHolder.itemView)
        }
        viewHolder.itemView.setOnLongClickListener {
            handleItemLongClick(history, viewHolder.itemView)
        }
    }
    
    /**
     * For example, 20 entries with the footer shown give 21 positions.
     */
    override fun getItemCount(): Int = histories.size + if (hasLoadingFooter) 1 else 0

    override fun getItemId(position: Int): Long {
        // 加载底栏使用固定 ID
        if (position == histories.size && hasLoadingFooter) return Long.MIN_VALUE
        return histories.getOrNull(position)?.manhuaid?.toLong() ?: -1L
    }

    override fun getItemViewType(position: Int): Int {
        // Only the last position is type 1, and only while the footer is shown.
        return if (position == histories.size && hasLoadingFooter) 1 else 0
    }

    private class ReadingHistoryDiffCallback(
        private val oldList: List<ReadingHistory>,
        private val newList: List<ReadingHistory>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldList.size
        override fun getNewListSize(): Int = newList.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Identity is manhuaid. Matching pairs then compare only the fields listed below, so a
            // change only in fields such as zuozhe or description triggers no rebind.
            return oldList[oldItemPosition].manhuaid == newList[newItemPosition].manhuaid
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]
            return oldItem.manhuaming == newItem.manhuaming &&
                oldItem.fengmiantu == newItem.fengmiantu &&
                oldItem.zhuangtai == newItem.zhuangtai &&
                oldItem.fenlei == newItem.fenlei &&
                oldItem.currentChapterIndex == newItem.currentChapterIndex &&
                oldItem.currentChapterTitle == newItem.currentChapterTitle
        }
    }
    
    private fun handleItemClick(history: ReadingHistory, view: View) {
        if (isSelectionMode) {
            // In selection mode a tap only toggles the entry, and onItemClick isn't called.
            toggleSelection(history.manhuaid)
        } else {
            onItemClick(history)
        }
    }
    
    private fun handleItemLongClick(history: ReadingHistory, view: View): Boolean {
        onLongClickListener?.invoke(history)
        // Returning true consumes the long press even when no listener is set, so the click
        // listener doesn't also fire.
        return true
    }
    
    /**
     * 设置长按监听器
     */
    fun setOnLongClickListener(listener: (ReadingHistory) -> Unit) {
        onLongClickListener = listener
    }
    
    fun setSelectionMode(enabled: Boolean) {
        isSelectionMode = enabled
        // Turning the mode off drops all selections, and every row then rebinds to show or hide
        // its overlay.
        if (!enabled) {
            selectedIds.clear()
        }
        notifyDataSetChanged()
    }
    
    fun toggleSelection(mangaId: Int) {
        if (selectedIds.contains(mangaId)) {
            selectedIds.remove(mangaId)
        } else {
            selectedIds.add(mangaId)
        }
        
        // Only the matching row is redrawn; an id that isn't in the list still changes the
        // selection set.
        val position = histories.indexOfFirst { it.manhuaid == mangaId }
        if (position != -1) {
            notifyItemChanged(position)
        }
    }
    
    fun selectAll(select: Boolean) {
        if (select) {
            selectedIds.clear()
            // Replaces the selection with the id of every loaded entry; entries not yet paged in
            // aren't included.
            selectedIds.addAll(histories.map { it.manhuaid })
        } else {
            selectedIds.clear()
        }
        notifyDataSetChanged()
    }
    
    
    /**
     * Returns a copy in set iteration order, so callers can change the adapter while they use the
     * result.
     */
    fun getSelectedIds(): List<Int> = selectedIds.toList()
    
    fun removeHistoryById(mangaId: Int) {
        val index = histories.indexOfFirst { it.manhuaid == mangaId }
        if (index != -1) {
            histories.removeAt(index)
            notifyItemRemoved(index)
        }
        // The id leaves the selection even when no row matched it.
        selectedIds.remove(mangaId)
    }
    
    fun clearHistories() {
        // The footer flag isn't touched, so a visible footer ends up as position 0.
        histories.clear()
        notifyDataSetChanged()
    }

    fun getHistoryCount(): Int = histories.size

    fun setLoadingFooterVisible(visible: Boolean) {
        // A repeated call with the same value notifies nothing.
        if (hasLoadingFooter == visible) return
        hasLoadingFooter = visible
        if (visible) {
            // The footer lives at histories.size, so inserting or removing it touches only the
            // position just past the last entry.
            notifyItemInserted(histories.size)
        } else {
            notifyItemRemoved(histories.size)
        }
    }

}

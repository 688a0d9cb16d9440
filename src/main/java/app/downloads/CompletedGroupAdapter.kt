/*
 * Shows completed download groups in a RecyclerView, one row per group directory, with an optional
 * multi-select mode. Callers push a full list through update, which diffs it against the held list
 * by directory path. updateSize later patches one group's byte total and rebinds only its size
 * text through a payload. The selected flag lives on each item and is changed in place by the row
 * click handler, selectAll, deselectAll and setSelectionMode. getSelectedItems and getSizesByPath
 * read the current list back.
 */
package app.downloads

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import app.network.PlayerSettings
import app.store.ImageLoader

import com.belmenia.app.R
import com.belmenia.app.utils.ThemeManager

import java.util.Locale

/**
 * Clicks reach onClick only outside selection mode; in selection mode a click toggles the row's
 * selected flag instead.
 */
class CompletedGroupAdapter(
    private val onClick: (CompletedGroupItem) -> Unit
) : RecyclerView.Adapter<CompletedGroupViewHolder>() {

    private val items = mutableListOf<CompletedGroupItem>()
    private var selectionMode = false

    /**
     * Stable ids come from getItemId, which hashes the same directory path that update uses to
     * match rows.
     */
    init { setHasStableIds(true) }

    fun update(list: List<CompletedGroupItem>) {
        val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = items.size
            override fun getNewListSize() = list.size
            // Rows count as the same group when their directory paths match, so a group whose name
            // or size changed is animated as a change rather than as a remove and an insert.
            override fun areItemsTheSame(o: Int, n: Int) =
                items[o].dir.absolutePath == list[n].dir.absolutePath
            override fun areContentsTheSame(o: Int, n: Int): Boolean {
                val a = items[o]
                val b = list[n]
                return a.videoName == b.videoName
                        && a.totalSize == b.totalSize
                        && a.count == b.count
                        && a.selected == b.selected
            }
        })
        // The diff is computed before the list is replaced because the callback reads the old
        // contents from items.
        items.clear()
        items.addAll(list)
        diff.dispatchUpdatesTo(this)
    }

    /**
     * 原地更新某组的总大小。
     * @param absPath 组目录的绝对路径
     * @param size    新的总字节数
     */
    fun updateSize(absPath: String, size: Long) {
        val idx = items.indexOfFirst { it.dir.absolutePath == absPath }
        if (idx < 0) return
        val item = items[idx]
        // An unchanged size returns without a rebind; otherwise the element is replaced with a
        // copy because totalSize is read-only.
        if (item.totalSize == size) return
        items[idx] = item.copy(totalSize = size)
        notifyItemChanged(idx, PAYLOAD_SIZE)
    }

    fun setSelectionMode(enabled: Boolean) {
        selectionMode = enabled
        // Leaving selection mode clears every flag, so the next entry into selection mode starts
        // with nothing selected.
        if (!enabled) items.forEach { it.selected = false }
        notifyDataSetChanged()
    }

    fun getSelectedItems(): List<CompletedGroupItem> = items.filter { it.selected }
    val isAllSelected: Boolean get() = items.isNotEmpty() && items.all { it.selected }

    fun selectAll() {
        items.forEach { it.selected = true }
        notifyDataSetChanged()
    }

    fun deselectAll() {
        items.forEach { it.selected = false }
        notifyDataSetChanged()
    }

    /** 返回当前 adapter 中所有已有 size 的分组路径与大小。 */
    fun getSizesByPath(): Map<String, Long> {
        val map = HashMap<String, Long>(items.size)
        for (item in items) {
            // Negative sizes mean the size is still unknown and are left out; a group of 0 bytes
            // is kept.
            if (item.totalSize >= 0) {
                map[item.dir.absolutePath] = item.totalSize
            }
        }
        return map
    }

    override fun getItemId(position: Int): Long =
        items[position].dir.absolutePath.hashCode().toLong()

    companion object {
        private const val PAYLOAD_SIZE = "payload_size"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CompletedGroupViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.n1, parent, false)
        return CompletedGroupViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: CompletedGroupViewHolder, position: Int) {
        val item = items[position]

        holder.nameText.text = item.videoName
        holder.countText.text = "${item.count}个视频"
        // 大小未知（<0）时显示进度圈，否则显示大小文本
        bindSizeText(holder, item)

        if (item.coverUrl.isNotEmpty()) {
            val ctx = holder.itemView.context
            ImageLoader.getInstance(ctx).load(item.coverUrl, holder.coverImage, R.drawable.T)
        } else {
            holder.coverImage.setImageResource(R.drawable.T)
        }

        holder.checkBox.visibility = if (selectionMode) View.VISIBLE else View.GONE
        holder.checkBox.isChecked = item.selected

        holder.itemView.setOnClickListener {
            // The position is read at click time because the row may have moved since it was
            // bound, and NO_POSITION means the row is no longer in the adapter.
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            val current = items[pos]
            if (selectionMode) {
                current.selected = !current.selected
                notifyItemChanged(pos)
            } else {
                onClick(current)
            }
        }

        // Any exception while applying theme colors, such as a bad color string from
        // PlayerSettings, is swallowed, so the row still shows with its texts already set.
        runCatching {
            val ctx = holder.itemView.context
            if (ThemeManager.getInstance(ctx).isDayMode) {
                PlayerSettings.getModuleColor(ctx)
                val textColor = Color.parseColor(PlayerSettings.getTextBlack(ctx))
                holder.itemView.setBackgroundResource(R.drawable.U0)
                holder.nameText.setTextColor(textColor)
                holder.countText.setTextColor(textColor)
                holder.subText.setTextColor(textColor)
                holder.checkBox.setButtonDrawable(
                    ContextCompat.getDrawable(ctx, R.drawable.Y0)
                )
                holder.checkBox.buttonTintList = null
            } else {
                holder.itemView.setBackgroundResource(R.drawable.T0)
                holder.nameText.setTextColor(Color.parseColor("#d9d9d9"))
                holder.countText.setTextColor(Color.parseColor("#90d9d9d9"))
                holder.subText.setTextColor(Color.parseColor("#d9d9d9"))
            }
        }
    }

    override fun onBindViewHolder(holder: CompletedGroupViewHolder, position: Int, payloads: MutableList<Any>) {
        // Size-only updates skip the full bind; any other payload, or none, falls through to
        // super, which calls the full onBindViewHolder.
        if (payloads.isNotEmpty() && payloads.contains(PAYLOAD_SIZE)) {
            bindSizeText(holder, items[position])
            return
        }
        super.onBindViewHolder(holder, position, payloads)
    }

    private fun bindSizeText(holder: CompletedGroupViewHolder, item: CompletedGroupItem) {
        // Example: 5242880 bytes gives 5242880 / 1048576.0 = 5.0, shown as "5.0 MB"; Locale.US
        // keeps the decimal point a dot in every locale.
        if (item.totalSize < 0) {
            holder.subText.visibility = View.GONE
            holder.progressBar.visibility = View.VISIBLE
        } else {
            holder.progressBar.visibility = View.GONE
            holder.subText.visibility = View.VISIBLE
            holder.subText.text = String.format(Locale.US, "%.1f MB", item.totalSize / 1048576.0)
        }
    }
}

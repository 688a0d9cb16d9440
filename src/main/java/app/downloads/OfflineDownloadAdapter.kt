/*
 * Lists in-progress offline downloads, with an optional multi-select mode layered on top of the
 * list. update() replaces the whole list and lets DiffUtil work out which rows changed.
 * bindItemView turns each item into a title, progress, a status label, a size-and-speed line and a
 * cover, skipping view writes whose value is unchanged. Selection is kept as a set of
 * videoId_episodeJi strings rather than positions, so it survives reordering and is pruned on each
 * update. Taps either toggle that set or go to the onClick callback, depending on the mode.
 */
package app.downloads

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.network.PlayerSettings
import app.store.ImageLoader
import com.belmenia.app.R
import com.belmenia.app.utils.ThemeManager

/**
 * Called with the tapped item only when selection mode is off.
 */
class OfflineDownloadAdapter(
    private val onClick: (OfflineDownloadingItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<OfflineDownloadingItem>()
    /**
     * Holds selectionKey strings, not positions, so a selected download stays selected when the
     * list reorders.
     */
    private val selectedKeys = mutableSetOf<String>()
    private var selectionMode = false

    fun update(newList: List<OfflineDownloadingItem>) {
        // The old contents must be copied before items is cleared, because the diff callback
        // compares against them.
        val oldItems = ArrayList(items)
        items.clear()
        items.addAll(newList)
        // Drops keys whose download is no longer in the new list, which keeps selectedKeys a
        // subset of current keys for isAllSelected and getSelectedItems.
        if (selectedKeys.isNotEmpty()) {
            val titles = newList.map { selectionKey(it) }.toSet()
            selectedKeys.retainAll(titles)
        }
        val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize(): Int = oldItems.size

            override fun getNewListSize(): Int = newList.size

            // Rows are the same download when videoId and episodeJi match, the same pair that
            // forms the selection key. A change in any other field counts as a content change and
            // rebinds the row.
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val oldItem = oldItems[oldItemPosition]
                val newItem = newList[newItemPosition]
                return oldItem.videoId == newItem.videoId && oldItem.episodeJi == newItem.episodeJi
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return oldItems[oldItemPosition] == newList[newItemPosition]
            }
        })
        // items already holds the new list at this point, so the binds this dispatch triggers read
        // the new data.
        diffResult.dispatchUpdatesTo(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.m1, parent, false)
        return DownloadViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItemView(holder as DownloadViewHolder, position)
    }

    override fun getItemCount(): Int = items.size

    fun bindItemView(holder: DownloadViewHolder, position: Int) {
        val item = items[position]
        // Each view is written only when its value differs, which avoids relayout when an update
        // leaves a field unchanged.
        if (holder.titleView.text != item.videoName) {
            holder.titleView.text = item.videoName
        }
        if (holder.subtitleView.text != item.episodeName) {
            holder.subtitleView.text = item.episodeName
        }

        // Progress outside 0..100 counts as unknown: for -1 the bar shows 0 and the percentage
        // text is empty.
        val progressValue = if (item.progress in 0..100) item.progress else 0
        val countText = if (item.progress in 0..100) "${item.progress}%" else ""
        if (holder.countView.text != countText) {
            holder.countView.text = countText
        }
        if (holder.progressBar.progress != progressValue) {
            holder.progressBar.progress = progressValue
        }

        // The first matching case wins, so paused outranks waiting, and a negative progress with
        // neither flag set is still labelled as waiting. The labels read paused, waiting and
        // downloading.
        val statusLabel = when {
            item.paused -> {
                holder.statusIcon.setImageResource(R.drawable.N0)
                "已暂停"
            }

            item.waiting -> {
                holder.statusIcon.setImageResource(R.drawable.N0)
                "等待中"
            }

            item.progress >= 0 -> {
                holder.statusIcon.setImageResource(R.drawable.M0)
                "下载中"
            }

            else -> {
                holder.statusIcon.setImageResource(R.drawable.N0)
                "等待中"
            }
        }
        if (holder.sizeView.text != statusLabel) {
            holder.sizeView.text = statusLabel
        }

        val detailText = buildStatusText(item)
        if (holder.detailView.text != detailText) {
            holder.detailView.text = detailText
        }
        holder.detailView.visibility = if (detailText.isNotEmpty()) View.VISIBLE else View.GONE

        // The cover's tag records what it currently shows, either the loaded URL or the
        // __default__ marker, so rebinding the same item doesn't restart the image load. Any
        // failure falls back to the placeholder and the marker.
        try {
            val ctx = holder.itemView.context
            if (item.coverUrl.isNotEmpty()) {
                val tag = holder.cover.tag
                if (tag != item.coverUrl) {
                    ImageLoader.getLoader(ctx).load(item.coverUrl, holder.cover, R.drawable.T)
                    holder.cover.tag = item.coverUrl
                }
            } else {
                val tag = holder.cover.tag
                if (tag != "__default__") {
                    holder.cover.setImageResource(R.drawable.T)
                    holder.cover.tag = "__default__"
                }
            }
        } catch (_: Throwable) {
            holder.cover.setImageResource(R.drawable.T)
            holder.cover.tag = "__default__"
        }

        holder.checkBox.visibility = if (selectionMode) View.VISIBLE else View.GONE
        // Outside selection mode the box is always unchecked, so a recycled view never carries a
        // stale tick.
        holder.checkBox.isChecked = selectionMode && selectedKeys.contains(selectionKey(item))
        // The listener is replaced on every bind and looks up the position at click time, not the
        // position it was bound at.
        holder.itemView.setOnClickListener { handleItemClick(holder, it) }

        // Styling comes from the global theme at bind time, not from a flag on the adapter. If
        // anything here throws, the row keeps whatever colours it had before.
        try {
            val context = holder.itemView.context
            if (ThemeManager.getInstance(context).isDayMode) {
                val titleColor = android.graphics.Color.parseColor(PlayerSettings.getTextBlack(context))
                holder.itemView.setBackgroundResource(R.drawable.U0)
                holder.titleView.setTextColor(titleColor)
                holder.subtitleView.setTextColor(Color.parseColor("#80000000"))
                holder.detailView.setTextColor(Color.parseColor("#80000000"))
            } else {
                holder.itemView.setBackgroundResource(R.drawable.T0)
                holder.titleView.setTextColor(Color.parseColor("#d9d9d9"))
                holder.subtitleView.setTextColor(Color.parseColor("#90d9d9d9"))
                holder.detailView.setTextColor(Color.parseColor("#90d9d9d9"))
            }
        } catch (_: Throwable) {
            // ignore
        }
    }

    fun setSelectionMode(enabled: Boolean) {
        // Requesting the current mode does nothing. Leaving selection mode discards the selection,
        // and a full rebind is needed because every row's checkbox visibility changes.
        if (selectionMode == enabled) return
        selectionMode = enabled
        if (!enabled) {
            selectedKeys.clear()
        }
        notifyDataSetChanged()
    }

    fun selectAll() {
        // The set is rebuilt from scratch, so keys of items no longer listed don't linger.
        selectedKeys.clear()
        items.forEach { selectedKeys.add(selectionKey(it)) }
        notifyDataSetChanged()
    }

    fun clearSelection() {
        if (selectedKeys.isEmpty()) return
        selectedKeys.clear()
        notifyDataSetChanged()
    }

    fun getSelectedItems(): List<OfflineDownloadingItem> {
        if (selectedKeys.isEmpty()) return emptyList()
        // Returns items in list order, not selection order.
        return items.filter { selectedKeys.contains(selectionKey(it)) }
    }

    /**
     * Relies on selectedKeys holding only keys of current items; an empty list is never all
     * selected.
     */
    fun isAllSelected(): Boolean = items.isNotEmpty() && selectedKeys.size == items.size

    /**
     * For videoId 12 and episodeJi 3 the key is "12_3".
     */
    fun selectionKey(item: OfflineDownloadingItem): String = "${item.videoId}_${item.episodeJi}"

    private fun handleItemClick(holder: DownloadViewHolder, view: View) {
        // The position can be NO_POSITION when the holder isn't bound to a current position, and
        // the size check rejects a position that no longer fits items.
        val pos = holder.adapterPosition
        if (pos == RecyclerView.NO_POSITION || pos >= items.size) return
        val item = items[pos]
        if (selectionMode) {
            val key = selectionKey(item)
            if (selectedKeys.contains(key)) selectedKeys.remove(key) else selectedKeys.add(key)
            // Only this row is rebound, to update its checkbox.
            notifyItemChanged(pos)
        } else {
            onClick(item)
        }
    }

    fun buildStatusText(item: OfflineDownloadingItem): String {
        // With neither byte count known the detail line is empty, and bindItemView then hides it.
        if (item.downloadedBytes <= 0 && item.totalBytes <= 0) return ""
        val parts = StringBuilder()
        val total = item.totalBytes
        // Without a known total, estimate it from the downloaded bytes and the progress
        val estimated = if (total <= 0 && item.downloadedBytes > 0 && item.progress in 5..99) {
            item.downloadedBytes * 100 / item.progress
        } else -1L
        if (item.downloadedBytes > 0) {
            parts.append(formatSize(item.downloadedBytes))
            if (total > 0) {
                parts.append(" / ").append(formatSize(total))
            } else if (estimated > 0) {
                parts.append(" / ≈").append(formatSize(estimated))
            }
        } else if (total > 0) {
            parts.append(formatSize(total))
        }
        // Speed is shown only for an active download with a positive rate, joined to the sizes
        // with a spaced dot, e.g. "50.0 MB / 200.0 MB  ·  512 KB/s".
        if (!item.paused && !item.waiting && item.speedKb > 0) {
            if (parts.isNotEmpty()) parts.append("  ·  ")
            parts.append(formatSpeed(item.speedKb))
        }
        return parts.toString()
    }

    /**
     * Uses 1024-based steps and the default locale's decimal separator: 1536 bytes gives "1.5 KB",
     * and values switch to GB with two decimals at 1024 MB.
     */
    fun formatSize(bytes: Long): String {
        if (bytes <= 0) return "0 B"
        val kb = bytes.toDouble() / 1024.0
        if (kb < 1024) return String.format("%.1f KB", kb)
        val mb = kb / 1024.0
        if (mb < 1024) return String.format("%.1f MB", mb)
        val gb = mb / 1024.0
        return String.format("%.2f GB", gb)
    }

    /**
     * Below 1024 the rate is printed in whole KB/s; 1536 gives 1536 / 1024.0 = "1.50 MB/s".
     */
    fun formatSpeed(kb: Int): String {
        if (kb <= 0) return ""
        if (kb < 1024) return "${kb} KB/s"
        val mb = kb / 1024.0
        return String.format("%.2f MB/s", mb)
    }
}
